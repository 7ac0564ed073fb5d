/*
 * One row of a condition rule in a JavaFX popup, holding an attribute combo box, a value combo
 * box, a number label and a remove control. Choosing an attribute asks the parent controller to
 * refresh attribute choices, then refills the value box from constants, the project's PDSC list
 * manager or the loaded PDSC root. Attribute and value changes both call the parent's
 * checkWholeRule, so setParentController has to run before any combo value changes.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.configurator.controller.AppController;
import com.st.configurator.model.PdscListManager;
import com.st.configurator.util.ConfiguratorConstants;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

import org.apache.log4j.Logger;

public class PopPackConditionBuilderController implements Initializable {

	static final Logger LOG = Logger.getLogger(PopPackConditionBuilderController.class.getName());

	@FXML
	private ComboBox<String> comboBoxAttr;

	@FXML
	private ComboBox<String> comboBoxVal;

	@FXML
	private Button btnRemove;

	@FXML
	private GridPane lineGridPane;

	@FXML
	private Label lblNumber;

	private PopPackConditionController parentController;

	/**
	 * Read once when the row is built, so it reflects the project open at that moment.
	 */
	private PdscListManager pdscListManager = AppController.getProject().getPdscListManager();

	private ChangeListener<String> cbAttributeListener = new ChangeListener<String>() {
		@Override
		public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
			// Cleared first so an earlier hint never lingers; cases below set a new one where
			// needed.
			comboBoxVal.setPromptText("");
			// While the parent fills combos itself, the whole handler, including the rule check,
			// is skipped.
			if (!PopPackConditionController.isUpdatingCombo()) {
				// Change just occurs when the selection change
				if (!newValue.equals(oldValue) && !newValue.equals("")) {
					// The parent refreshes attribute choices, passing this row, before the value
					// list is rebuilt.
					parentController.updateComboAttributes(PopPackConditionBuilderController.this);
					// Load Combo Value with the selected attribute
					comboBoxVal.getItems().clear();
					comboBoxVal.setValue("");
					// Editable by default; only the Dcore, Dfpu, Ddsp and Dendian cases lock it.
					// For example, choosing Dmpu lists PDSC_DMPU yet still accepts typed text.
					comboBoxVal.setEditable(true);

					switch (newValue) {
					case "Dcore":
						comboBoxVal.getItems().addAll(ConfiguratorConstants.CONDITION_DCORE);
						comboBoxVal.setEditable(false);
						break;
					case "Dfpu":
						comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DFPU);
						comboBoxVal.setEditable(false);
						break;
					case "Dmpu":
						comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DMPU);
						break;
					case "Dtz":
						comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DTZ);
						break;
					case "Dsecure":
						comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DSECURE);
						break;
					case "Ddsp":
						comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DDSP);
						comboBoxVal.setEditable(false);
						break;
					case "Dendian":
						comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_DENDIAN);
						comboBoxVal.setEditable(false);
						break;
					case "Dname":
						// No list available for device names
						comboBoxVal.setPromptText("Wild-cards supported. See (?) for help");
						break;
					case "Cvendor":
						comboBoxVal.getItems().addAll(pdscListManager.getPdscVendorList());
						comboBoxVal.setPromptText("Wild-cards supported. See (?) for help");
						break;
					case "Cbundle":
						// Offers the name of each bundle in the currently loaded PDSC root.
						for (Bundle bundle : AppController.getPdscRoot().getPdscComponents().getBundlesList(false)) {
							comboBoxVal.getItems().add(bundle.getName());
						}
						comboBoxVal.setPromptText("Wild-cards supported. See (?) for help");
						break;
					case "Cclass":
						comboBoxVal.getItems().addAll(pdscListManager.getPdscClassList());
						comboBoxVal.setPromptText("Wild-cards supported. See (?) for help");
						break;
					case "Cgroup":
						comboBoxVal.getItems().addAll(pdscListManager.getAllGroups());
						comboBoxVal.setPromptText("Wild-cards supported. See (?) for help");
						break;
					case "Csub":
						comboBoxVal.getItems().addAll(pdscListManager.getAllSubGroups());
						comboBoxVal.setPromptText("Wild-cards supported. See (?) for help");
						break;
					case "Cvariant":
						comboBoxVal.getItems().addAll(pdscListManager.getPdscVariantList());
						comboBoxVal.setPromptText("Wild-cards supported. See (?) for help");
						break;
					// Versions have no list, only a format hint in the prompt.
					case "Cversion":
					case "Capiversion":
						comboBoxVal.setPromptText("MAJOR.MINOR.PATCH[-Pre Release][+Build Metadata]");
						break;

					case "Tcompiler":
						comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_TCOMPILER);
						break;
					case "Toptions":
						comboBoxVal.getItems().addAll(ConfiguratorConstants.PDSC_TOPTIONS);
						break;
					// Offers the id of each condition in the loaded PDSC.
					case "condition":
						// Loading Condition List
						for (Condition condition : AppController.getPdscRoot().getPdscConditions()
								.getConditionsList()) {
							comboBoxVal.getItems().add(condition.getId());
						}
						break;
					// Any other attribute leaves the value list empty and editable.
					default:
						break;
					}
				}

				// Runs even when the value is unchanged or empty, so the parent re-checks after
				// every attribute event.
				parentController.checkWholeRule();
			}
		}
	};

	private ChangeListener<String> cbValueListener = new ChangeListener<String>() {
		@Override
		public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
			parentController.checkWholeRule();
		}
	};

	/**
	 * Pushes each keystroke of the editor into the value, so getVal and the value listener see
	 * typed text before it is committed.
	 */
	private ChangeListener<String> valEditListener = new ChangeListener<String>() {

		@Override
		public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
			comboBoxVal.setValue(newValue);
		}
	};

	@Override
	public void initialize(URL url, ResourceBundle rb) {

		comboBoxAttr.setVisible(true);
		comboBoxVal.setVisible(true);

		// Attribute choices come from the parent's static list when the row is created.
		comboBoxAttr.getItems().addAll(PopPackConditionController.getAttrFree());

		comboBoxAttr.valueProperty().addListener(cbAttributeListener);
		comboBoxVal.valueProperty().addListener(cbValueListener);
		comboBoxVal.getEditor().textProperty().addListener(valEditListener);
	}

	public String getAttr() {
		// A missing selection is reported as an empty string, never null.
		return (comboBoxAttr.getValue() == null) ? "" : comboBoxAttr.getValue();
	}

	public ComboBox<String> getAttrBox() {
		return comboBoxAttr;
	}

	public String getVal() {
		return (comboBoxVal.getValue() == null) ? "" : comboBoxVal.getValue();
	}

	public ComboBox<String> getValBox() {
		return comboBoxVal;
	}

	@FXML
	private void removeLine(MouseEvent event) {
		lineGridPane.setVisible(false);
		lineGridPane.setManaged(false);
		parentController.removeRuleLine(this);
	}

	void setParentController(PopPackConditionController aThis) {
		parentController = aThis;

	}

	void update(int size) {
		// Shows the row's position as given by the parent.
		lblNumber.setText(Integer.toString(size));
	}

	void update(String attr, String val) {
		// Setting the attribute fires the attribute listener, which, unless the parent is
		// updating, clears and reloads the values; the value is set afterwards so it is not wiped.
		comboBoxAttr.setValue(attr);
		comboBoxVal.setValue(val);
	}

	public GridPane getLineGridPane() {
		return lineGridPane;
	}
}
