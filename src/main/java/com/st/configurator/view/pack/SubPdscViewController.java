/*
 * Drives the pack description form: general attributes, keywords, taxonomy and releases, with
 * conditions, components, APIs, examples, requirements and untracked files each loaded as a nested
 * FXML view. Data comes from the shared PDSC root and project held by AppController. The update
 * methods copy that model into the controls or rebuild the nested views. The handlers write user
 * edits back and mark the project unsaved. General attribute edits go through a pending/validate
 * cycle: field listeners defer checkAllFields, Apply pushes the values into UiGeneralAttributes
 * and validates them through the project, and Cancel reloads them from the model.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.common.Release;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;
import com.st.configurator.model.PdscListManager;
import com.st.configurator.model.pack.PdscRequirements;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;
import com.st.configurator.view.FormularWithApplyTracking;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.log4j.Logger;

/**
 * Controller for PDSC sub elements' view.
 */
public class SubPdscViewController extends FormularWithApplyTracking implements Initializable {
    final static Logger LOG = Logger.getLogger(SubPdscViewController.class.getName());

    /**
     * Shared by the three requirement panes built in updateRequirements, which differ only in the
     * mode string passed to their controller.
     */
    public static final String FXML_PACK_SUB_REQUIREMENTS_FXML = "/fxml/pack/subRequirements.fxml";
    /**
     * Suffix added to reserved keywords in the keyword list, so that they can be told apart and
     * kept out of the removal combo box.
     */
    public static final String RESERVED = " (reserved)";

    /**
     * Read once, when the controller is constructed, so the project must already exist in
     * AppController before this view's FXML is loaded.
     */
    private final PdscListManager pdscListManager = AppController.getProject().getPdscListManager();
    /**
     * These controls are injected by FXMLLoader from matching fx:id values and are only usable
     * from initialize onward.
     */
    @FXML
    private VBox vBoxReleases, vBoxCurrentRelease, vBoxConditions, vBoxComponents, vBoxApis, vBoxExamples;
    @FXML
    private TextField tfPackName, tfUrl, tfSupportContact, tfLicenseFile;
    @FXML
    private TextArea taPackDescription, taKeywords;
    @FXML
    private ComboBox<String> comboBoxVendor;
    @FXML
    private TitledPane titledPaneConditions, titledPaneComponents, titledPaneKeywords, titledPaneAPIs,
            titledPaneExamples, titledPaneTaxonomy;
    @FXML
    private VBox vBoxKeywords;
    @FXML
    private TextField tfToAdd, tfDname;
    @FXML
    private Button btnAddKeyword;
    @FXML
    private ComboBox<String> comboBoxToRemove;
    @FXML
    private Button btnRemoveKeyword, btnInformation;
    @FXML
    private TitledPane titledPanePrevRelease;
    @FXML
    private Button btnApplyGeneralAttr, btnCancelGeneralAttr;
    @FXML
    private VBox vBoxUntrackedFiles;
    @FXML
    private TitledPane	titledPaneUntracked;
    @FXML
    private ComboBox<String> comboBoxToAdd;
    @FXML
    private ComboBox<String> cbDCore, cbDVendor, cbTCompiler;
    @FXML
    private Button btnAddPredifKeyword;
    @FXML
    private TitledPane titledPaneRequirements, titledPaneRequirementsPack, titledPaneRequirementsLang, titledPaneRequirementsComp;
    @FXML
    private VBox vBoxPackages, vBoxLanguages, vBoxCompilers;
    @FXML
    private VBox vBoxTaxonomy;
    @FXML
    private Button btnAddTaxonomy;
    @FXML
    private Label lblCubeRules, lblTaxonomyCubeRule;
    @FXML
    private Button btnBrowseLicense;
    @FXML
    private TitledPane tpNotSupported;

    /**
     * Holds the value written to the model: empty, a plain path, or "source::target" as built by
     * setLicense; tfLicenseFile shows only the target part.
     */
    private String licenseFile;
    /**
     * Shown in cbDVendor in place of an empty Dvendor; applyGeneralAttr maps it back to "" before
     * writing to the model.
     */
    private static final String 	DVENDOR_ALL = "All";
    
    /**
     * One controller per release pane, current and previous, rebuilt by updateReleases and scanned
     * by getPendingApply.
     */
    private ArrayList<SubReleaseController> releases;
    /**
     * One controller per taxonomy pane, rebuilt by updateTaxonomy and scanned by getPendingApply.
     */
    private ArrayList<SubTaxonomyController> taxonomies;

    /**
     * Set by checkAllFields when any validated field fails, and read by updateOKApplyButtons to
     * decide whether Apply can be enabled.
     */
    private Boolean error;

    /**
     * Initialize this controller.
     * @param url url.
     * @param rb bundle.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
		// The same keyword listener also watches both keyword combo boxes, so every keyword button
		// state is recomputed from all three inputs at once.
		tfToAdd.textProperty().addListener(keywordListener);
        taPackDescription.setPromptText("Please write a significative description of the whole package content.");
        tfUrl.setPromptText("example : http://sw-center.packVendorA.com/packs");

        // Registers this instance globally before the nested views are built, so it is already in
        // place while they load.
        AppController.setSubPdscViewController(this);
        releases = new ArrayList<>();
        taxonomies = new ArrayList<>();

        btnAddPredifKeyword.setDisable(true);
        btnRemoveKeyword.setDisable(true);
		comboBoxToAdd.valueProperty().addListener(keywordListener);
		comboBoxToRemove.valueProperty().addListener(keywordListener);
        btnAddKeyword.setDisable(true);

        tpNotSupported.setVisible(false);
        
        comboBoxToAdd.setPromptText("Pick one predefined keyword to add");
        comboBoxToRemove.setPromptText("Pick one keyword to remove");
        tfToAdd.setPromptText("Add a new keyword - No leading or trailing space");
        // Passing false shows the first stored release as the current one instead of adding a
        // blank release.
        updateReleases(false);
        updateComponents();
        updateApis();
        updateExamples();
        updateConditions();
        updateKeywords();
        updateUntrackedFiles();
        updateRequirements();
        updateTaxonomy();
        // Resets the error flag and starts with Apply and Cancel disabled, since nothing has been
        // edited yet.
        disableOKApplyButtons();
        // Fills the core, vendor and compiler items before updateGeneralAttributes below selects
        // values among them.
        initComboBoxes();

        // prompt texts
        comboBoxVendor.setPromptText("Alphanumeric, - and _ chars");
        tfPackName.setPromptText("Alphanumeric, - and _ chars");

        // comboboxvendor
        comboBoxVendor.getEditor().textProperty().addListener(valEditListener);
        // add listeners for  control part
        tfPackName.textProperty().addListener(updateGeneralAttributesListener);
        // These listeners are attached before updateGeneralAttributes runs, so loading the model
        // values also schedules a deferred checkAllFields.
        taPackDescription.textProperty().addListener(updateGeneralAttributesListener);
        tfUrl.textProperty().addListener(updateGeneralAttributesListener);
        tfSupportContact.textProperty().addListener(updateGeneralAttributesListener);
        comboBoxVendor.valueProperty().addListener(updateGeneralAttributesListener);
        cbDVendor.valueProperty().addListener(updateGeneralAttributesListener);
        cbDCore.valueProperty().addListener(updateGeneralAttributesListener);
        cbTCompiler.valueProperty().addListener(updateGeneralAttributesListener);
        tfDname.textProperty().addListener(updateGeneralAttributesListener);
        tfLicenseFile.textProperty().addListener(updateGeneralAttributesListener);

        // When the project follows the cube rules, the user cannot add taxonomy entries and a
        // label explains why.
        btnAddTaxonomy.setVisible(!AppController.getProject().isCubeRulesCompliant());
        lblTaxonomyCubeRule.setVisible(AppController.getProject().isCubeRulesCompliant());
        
        // add vendor to vendorList if new one
        String currentVendor = AppController.getPdscRoot().getUiGeneralAttributes().getPackVendor();
        // Adds the stored vendor to the shared vendor list if it is missing, so the combo box
        // populated in updateGeneralAttributes can show it as one of its items.
        if (!currentVendor.equals(""))
        {
            if (!pdscListManager.getPdscVendorList().contains(currentVendor))
            {
                pdscListManager.getPdscVendorList().add(currentVendor);
            }
        }
        
        updateGeneralAttributes();

		// Filling the controls above counts as editing, so the pending state is cleared afterward;
		// the form starts unmodified.
		pendingApply = false;

		// Starts from the pack name field's parent, so the scope of this call is that container.
		addListenerToAllControls(tfPackName.getParent());
	}
	/**
	 * Tracks keyword inputs.
	 */
	private final ChangeListener<String> keywordListener = (observable, oldValue, newValue) -> checkKeywordFields();

	/**
	 * Check keyword inputs.
	 */
    private void checkKeywordFields()
    {
		// Normalizes a null text to "" so the trim and validity checks below get a string.
		if (tfToAdd.getText() == null) {
			tfToAdd.setText("");
		}

        // Marks the field in error when the text is not a valid keyword; the add button state
        // below depends only on whether the text is blank.
        Tools.isErrorAndSetStyle(tfToAdd, !Tools.isValidKeyword(tfToAdd.getText()));

		// A null or empty selection disables the predefined-keyword add button; any other value
		// enables it.
		if (comboBoxToAdd.getValue() != null) {
			btnAddPredifKeyword.setDisable(comboBoxToAdd.getValue().isEmpty());
		}
		else {
			btnAddPredifKeyword.setDisable(true);
		}

		if (comboBoxToRemove.getValue() != null) {
			btnRemoveKeyword.setDisable(comboBoxToRemove.getValue().isEmpty());
		}
		else {
			btnRemoveKeyword.setDisable(true);
		}

		// Whitespace-only text counts as empty, so "   " keeps the add button disabled.
		btnAddKeyword.setDisable(tfToAdd.getText().trim().isEmpty());
    }

    /**
     * Set title for untracked section.
     * @param title 
     */
    public void setTitleUntracked(String title)
    {
    	titledPaneUntracked.setText(title);
    }
    
    
    
    /**
     * Each list is cleared first, so calling this again does not duplicate items.
     */
    private void initComboBoxes() {
    	cbDCore.getItems().clear();
    	// The leading empty entry lets the user choose no core; the compiler list below gets the
    	// same treatment.
    	cbDCore.getItems().add("");
    	cbDCore.getItems().addAll(ConfiguratorConstants.PDSC_DCORE);
    	
    	cbDVendor.getItems().clear();
    	// Only two vendor choices are offered: the single named vendor entry and the "All"
    	// sentinel.
    	cbDVendor.getItems().add("STMicroelectronics:13");
    	cbDVendor.getItems().add(DVENDOR_ALL);
    	   	
    	cbTCompiler.getItems().clear();
    	cbTCompiler.getItems().add("");
    	cbTCompiler.getItems().addAll(ConfiguratorConstants.PDSC_TCOMPILER);
    }
    
    /**
     * Update general attributes.
     */
    public void updateGeneralAttributes()
    {
        // Reloads every general attribute control from the model; it is used both at startup and
        // by Cancel to discard edits.
        licenseFile = AppController.getPdscRoot().getUiGeneralAttributes().getLicense();
        tfPackName.setText(AppController.getPdscRoot().getUiGeneralAttributes().getPackName());
        tfUrl.setText(AppController.getPdscRoot().getUiGeneralAttributes().getPackUrl());
        tfSupportContact.setText(AppController.getPdscRoot().getUiGeneralAttributes().getSupportContact());
        if (licenseFile.isEmpty())
        {
            tfLicenseFile.setText("");
        }
        else if (licenseFile.contains("::"))
        {
            tfLicenseFile.setText(licenseFile.split("::")[1]);
        }
        else
        {
            tfLicenseFile.setText(licenseFile);
        }
        taPackDescription.setText(AppController.getPdscRoot().getUiGeneralAttributes().getPackDescription());
        // Replaces the vendor items with the shared list before setting the value, so the stored
        // vendor is one of the items.
        comboBoxVendor.getItems().setAll(pdscListManager.getPdscVendorList());
        comboBoxVendor.setValue(AppController.getPdscRoot().getUiGeneralAttributes().getPackVendor());
        lblCubeRules.setVisible(AppController.getProject().isCubeRulesCompliant());
        lblCubeRules.setGraphic(Tools.cssIcon("img-view-icon-smallcube20"));
        
        tfDname.setText(AppController.getPdscRoot().getUiGeneralAttributes().getDname());
        // A null or empty stored Dvendor is shown as "All"; any other value is selected as stored.
        if (AppController.getPdscRoot().getUiGeneralAttributes().getDvendor() != null && !AppController.getPdscRoot().getUiGeneralAttributes().getDvendor().isEmpty()) {
        	
        	cbDVendor.setValue(AppController.getPdscRoot().getUiGeneralAttributes().getDvendor());
        } else {
        	cbDVendor.setValue(DVENDOR_ALL);
        }
        cbDCore.setValue(AppController.getPdscRoot().getUiGeneralAttributes().getDcore());
        cbTCompiler.setValue(AppController.getPdscRoot().getUiGeneralAttributes().getTcompiler());
    }
    
    /**
     * Update components.
     */
    public void updateComponents()
    {
        // Builds a fresh components view on each call; the old one is removed only after the new
        // one loads, so a failed load keeps the previous content.
        try
        {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/subComponents.fxml"));
            VBox paramPane = (VBox) loader.load();
            SubComponentsController componentsController = (SubComponentsController) loader.getController();
            // The parent is set before update() so the nested controller already has its parent
            // while it populates.
            componentsController.setParentController(this);
            componentsController.update();
            vBoxComponents.getChildren().clear(); // clean
            vBoxComponents.getChildren().add(paramPane);
        }
        catch (IOException ex)
        {
            LOG.fatal("Exception caught", ex);
        }
    }
    
    /**
     * Update APIs.
     */
    public void updateApis()
    {
        // Same load-then-replace pattern as updateComponents, for the APIs section.
        try
        {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/subApis.fxml"));
            VBox paramPane = (VBox) loader.load();
            SubApisController apisController = (SubApisController) loader.getController();
            
            apisController.setParentController(this);
            apisController.update();
            vBoxApis.getChildren().clear(); // clean
            vBoxApis.getChildren().add(paramPane);
        }
        catch (IOException ex)
        {
            LOG.fatal("Exception caught", ex);
        }
    }
    
    /**
     * Update Examples.
     */
    public void updateExamples()
    {
        // Same load-then-replace pattern as updateComponents, for the examples section.
        try
        {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/subExamples.fxml"));
            VBox examplesPane = (VBox) loader.load();
            SubExamplesController examplesController = (SubExamplesController) loader.getController();
            examplesController.setParentController(this);
            examplesController.update();
            vBoxExamples.getChildren().clear(); // clean
            vBoxExamples.getChildren().add(examplesPane);
        }
        catch (IOException ex)
        {
            LOG.fatal("Exception caught", ex);
        }
    }
    
    /**
     * Update requirements.
     */
    public void updateRequirements()
    {
        // Each of the three requirement panes is loaded in its own try block, so a failure in one
        // still lets the other two be built.
        try
        {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_PACK_SUB_REQUIREMENTS_FXML));
            VBox req = (VBox) loader.load();
            SubRequirementsController reqController = (SubRequirementsController) loader.getController();
            reqController.setParentController(this);
            // The mode string picks which requirement list the shared controller shows: here
            // packages, then compilers, then languages below.
            reqController.update("Package");
            vBoxPackages.getChildren().add(req);
        }
        catch (IOException ex)
        {
            LOG.fatal("Exception caught", ex);
        }

        try
        {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_PACK_SUB_REQUIREMENTS_FXML));
            VBox req = (VBox) loader.load();
            SubRequirementsController reqController = (SubRequirementsController) loader.getController();
            reqController.setParentController(this);
            reqController.update("Compiler");
            vBoxCompilers.getChildren().add(req);
        }
        catch (IOException ex)
        {
            LOG.fatal("Exception caught", ex);
        }

        try
        {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_PACK_SUB_REQUIREMENTS_FXML));
            VBox req = (VBox) loader.load();
            SubRequirementsController reqController = (SubRequirementsController) loader.getController();
            reqController.setParentController(this);
            reqController.update("Language");
            vBoxLanguages.getChildren().add(req);
        }
        catch (IOException ex)
        {
            LOG.fatal("Exception caught", ex);
        }

        // The section title is computed from the model's three lists, not from the panes built
        // above.
        setTitledPaneRequirements();
    }
    
    /**
     * Update UntrackedFiles.
     */
    public void updateUntrackedFiles()
    {
        // Loads the file tree view into the untracked files box; the title of that section is set
        // separately through setTitleUntracked.
        try
        {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/subTreeFiles.fxml"));
            VBox paramPane = (VBox) loader.load();
            SubTreeFilesController subUntrackedController = (SubTreeFilesController) loader.getController();
            subUntrackedController.setParentController(this);
            
            subUntrackedController.update();
            vBoxUntrackedFiles.getChildren().add(paramPane);
        }
        catch (IOException ex)
        {
            LOG.fatal("Exception caught", ex);
        }
    }
    
    /**
     * Update Keywords.
     */
    public void updateKeywords()
    {
    	// The text area only displays keywords; edits go through the add and remove controls.
    	taKeywords.setEditable(false);
    	ArrayList<String> keywords = new ArrayList<>();

    	for (String keyword : AppController.getPdscRoot().getPdscKeywords().getKeywordsList())
    	{
	        // The two reserved keywords are shown with a suffix, e.g. "CUBE_RULES_COMPLIANT"
	        // becomes "CUBE_RULES_COMPLIANT (reserved)".
	        if (keyword.equals("IMPLEMENTED_WITH_STM32CUBEMX") || keyword.equals("CUBE_RULES_COMPLIANT"))
	        {
	            keywords.add(keyword+RESERVED);
	        }
	        else
	        {
	            keywords.add(keyword);
	        }
    	}

        taKeywords.setText(String.join("\n", keywords));
        comboBoxToAdd.getItems().clear();
        comboBoxToAdd.getItems().addAll(ConfiguratorConstants.PDSC_KEYWORD);
        // Reserved keywords are removed from the predefined choices so they cannot be added from
        // the combo box.
        comboBoxToAdd.getItems().remove("IMPLEMENTED_WITH_STM32CUBEMX");
        comboBoxToAdd.getItems().remove("CUBE_RULES_COMPLIANT");
        comboBoxToRemove.getItems().clear();
        comboBoxToRemove.getItems().addAll(keywords);
        // Removing the suffixed forms leaves only ordinary keywords removable; the remaining items
        // carry no suffix and match the model values directly.
        comboBoxToRemove.getItems().remove("IMPLEMENTED_WITH_STM32CUBEMX"+RESERVED);
        comboBoxToRemove.getItems().remove("CUBE_RULES_COMPLIANT"+RESERVED);
        // Clearing the text triggers the keyword listener, which disables the add button again.
        tfToAdd.setText("");
        // The count includes reserved keywords, e.g. two reserved plus three user keywords gives
        // "Keywords (5)".
        titledPaneKeywords.setText("Keywords (" + keywords.size() + ")");
    }

    /**
     * Update Taxonomy.
     */
    public void updateTaxonomy()
    {
        // Both the view and the controller list are emptied, so the list always matches the panes
        // built in this call.
        vBoxTaxonomy.getChildren().clear();
        taxonomies.clear();

        ArrayList<Description> descriptions = AppController.getPdscRoot().getPdscTaxonomy()
                .getTaxonomyDescriptionsList(true);
        // The title counts the model descriptions, even if a pane fails to load below.
        titledPaneTaxonomy.setText("Taxonomy (" + descriptions.size() + ")");
        // One pane and controller per description, in model order.
        for (Description description : descriptions)
        {
            try
            {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/subTaxonomy.fxml"));
                VBox taxonomyPane = (VBox) loader.load();
                SubTaxonomyController taxonomyController = (SubTaxonomyController) loader.getController();
                taxonomyController.setParentController(this);
                taxonomyController.update(description);
                vBoxTaxonomy.getChildren().add(taxonomyPane);
                taxonomies.add(taxonomyController);
            }
            catch (IOException ex)
            {
                LOG.fatal("Exception caught", ex);
            }
        }
    }
    
    /**
     * Update Conditions.
     */
    public void updateConditions()
    {
        // Cleared before loading, so if the load fails the section stays empty rather than showing
        // old content.
        vBoxConditions.getChildren().clear();

        try
        {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/subConditions.fxml"));
            VBox conditionsPane = (VBox) loader.load();
            SubConditionsController conditionsController = (SubConditionsController) loader.getController();
            conditionsController.setParentController(this);
            conditionsController.update();
            vBoxConditions.getChildren().add(conditionsPane);
        }
        catch (IOException ex)
        {
            LOG.fatal("Exception caught", ex);
        }
    }
    
    /**
     * Update Releases.
     * @param addNew
     */
    public void updateReleases(boolean addNew)
    {
        // Rebuilds all release panes from scratch and resets the controller list used by
        // getPendingApply.
        vBoxReleases.getChildren().clear();
        vBoxCurrentRelease.getChildren().clear();        
        releases.clear();

        // The stored release count, before any blank release is added below; the title computation
        // depends on it.
        int nbReleases = AppController.getPdscRoot().getPdscReleases().getReleasesList().size();
        boolean first = true;
        
        for (Release release: AppController.getPdscRoot().getPdscReleases().getReleasesList() )
        {
            try
            {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/subRelease.fxml"));
                VBox paramPane = (VBox) loader.load();
                SubReleaseController subReleaseController = (SubReleaseController) loader.getController();
                // Without addNew, the first stored release goes to the current box as editable;
                // with addNew, every stored release goes to the previous list.
                if (first && !addNew)
                {
                    first = false;
                    subReleaseController.update(AppController.getPdscRoot().getPdscReleases().getReleasesList().get(0), true);
                    vBoxCurrentRelease.getChildren().add(paramPane);
                }
                else
                {
                    subReleaseController.update(release, false);
                    vBoxReleases.getChildren().add(paramPane);
                }
                // Unlike the other sections, the parent is set after update() here.
                subReleaseController.setParentController(this);
                releases.add(subReleaseController);
            }
            catch (IOException ex)
            {
                LOG.fatal("Exception caught", ex);
            }
            
        }
        
        // no releases defined ; add an empty one
        if (nbReleases==0 || addNew)
        {
            try
            {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/subRelease.fxml"));
                VBox paramPane = (VBox) loader.load();
                SubReleaseController subReleaseController = (SubReleaseController) loader.getController();
                subReleaseController.updateForNew();
                vBoxCurrentRelease.getChildren().add(paramPane);
                subReleaseController.setParentController(this);
                releases.add(subReleaseController);
                nbReleases++;
            }
            catch (IOException ex)
            {
                LOG.fatal("Exception caught", ex);
            }
        }
        // The current release is not counted. With 3 stored and addNew, 3+1=4 gives 3 previous;
        // with 3 stored and no addNew, 2 previous; with none stored, 0+1=1 gives 0.
        if (nbReleases > 1)
            nbReleases--;
        else
            nbReleases = 0;
        
        titledPanePrevRelease.setText("Previous Releases (" + nbReleases + ")");
    }
    
    /* Update collapsable titles
     */
    
    /**
     * Set title for conditions section.
     * @param title 
     */
    public void setTitledPaneConditions(String title)
    {
        titledPaneConditions.setText(title);
    }
    
    /**
     * Set title for components section.
     * @param title 
     */
    public void setTitledPaneComponents(String title)
    {
        titledPaneComponents.setText(title);
    }
    
    /**
     * Set title for APIs section.
     * @param title 
     */
    public void setTitledPaneAPIs(String title)
    {
        titledPaneAPIs.setText(title);
    }
    
    /**
     * Set title for examples section.
     * @param title 
     */
    public void setTitledPaneExamples(String title)
    {
        titledPaneExamples.setText(title);
    }
    
    /**
     * Set title for requirements section.
     */
    public void setTitledPaneRequirements()
    {
        // Sums the three requirement lists from the model: e.g. 2 packages, 1 compiler and 0
        // languages gives "Requirements (3)".
        int nbReq;
        PdscRequirements pdscRequirements = AppController.getPdscRoot().getPdscRequirements();
        nbReq = pdscRequirements.getPackagesList().size();
        nbReq += pdscRequirements.getCompilersList().size();
        nbReq += pdscRequirements.getLanguagesList().size();
        titledPaneRequirements.setText("Requirements (" + nbReq + ")");
    }
    
    /**
     * Set title for requirements compilers section.
     * @param title 
     */
    public void setTitledPaneRequirementsComp(String title)
    {
        titledPaneRequirementsComp.setText(title);
    }
    
    /**
     * Set title for requirements languages section.
     * @param title 
     */
    public void setTitledPaneRequirementsLang(String title)
    {
        titledPaneRequirementsLang.setText(title);
    }
    
    /**
     * Set header for requirements packages section.
     * @param title 
     */
    public void setTitledPaneRequirementsPack(String title)
    {
        titledPaneRequirementsPack.setText(title);
    }
  
    /**
     * Update the vendor list in combobox.
     */
    private void updateVendorCustomValue()
    {
        // Called only after a successful apply, so only a vendor that passed validation is added
        // to the shared vendor list.
        String newVendor = (String)comboBoxVendor.getValue();
        if (!newVendor.equals("") )
        {
            if (!pdscListManager.getPdscVendorList().contains(newVendor))
            {
                pdscListManager.getPdscVendorList().add(newVendor);
                // The items are reset only when a new vendor was added; an already known vendor
                // leaves the list unchanged.
                comboBoxVendor.getItems().setAll(pdscListManager.getPdscVendorList());
            }
        }
    }
    
    /**
     * Show general information help.
     */
    @FXML
    private void popInformation() {
        // Shows the general section help page in an HTML alert.
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertHtml("/html/general.html");
    }

    /**
     * Add a keyword.
     * @param event 
     */
    @FXML
    private void addKeyword(MouseEvent event)
    {
        // Typed text matching a reserved keyword is rejected with an error alert and nothing is
        // changed.
        if (tfToAdd.getText().equals("IMPLEMENTED_WITH_STM32CUBEMX") || tfToAdd.getText().equals("CUBE_RULES_COMPLIANT"))
        {
            ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
            configuratorAlert.alertError(tfToAdd.getText() + " is a reserved keyword.");
        }
        else
        {
            // The keyword goes into the model first; updateKeywords then rebuilds the list, both
            // combo boxes and the title from it.
            AppController.getPdscRoot().getPdscKeywords().addKeyword(tfToAdd.getText());
            updateKeywords();
            AppController.setProjectNotSaved(true);
        }
    }
    
    /**
     * Remove a keyword.
     * @param event 
     */
    @FXML
    private void removeKeyword(MouseEvent event)
    {
        // The selected value is the raw keyword, since only suffix-free entries are offered for
        // removal.
        AppController.getPdscRoot().getPdscKeywords().removeKeyword( (String) comboBoxToRemove.getValue());
        updateKeywords();
        AppController.setProjectNotSaved(true);
    }
    
    /**
     * Add a predefined keyword.
     * @param event 
     */
    @FXML
    private void addPredefinedKeyword(MouseEvent event)
    {
        // The button is enabled only when a non-empty predefined keyword is selected, as
        // checkKeywordFields ensures.
        AppController.getPdscRoot().getPdscKeywords().addKeyword((String) comboBoxToAdd.getValue());
        updateKeywords();
        AppController.setProjectNotSaved(true);
    } 
     
    /**
     * Apply general attributes tab.
     * @param event 
     */
    @FXML
    private void applyGeneralAttr(MouseEvent event)
    {
        // The shared model object is written directly: every field value is set on it before the
        // project validates it.
        UiGeneralAttributes uiGeneralAttributes = AppController.getPdscRoot().getUiGeneralAttributes();
        uiGeneralAttributes.setPackName(tfPackName.getText());
        uiGeneralAttributes.setPackUrl(tfUrl.getText());
        uiGeneralAttributes.setSupportContact(tfSupportContact.getText());
        uiGeneralAttributes.setLicense(licenseFile);
        uiGeneralAttributes.setPackDescription(taPackDescription.getText());
        uiGeneralAttributes.setPackVendor((String)comboBoxVendor.getValue());
        uiGeneralAttributes.setDname(tfDname.getText());
        
        // Reverses the display mapping: "All" is stored as an empty Dvendor.
        if (cbDVendor.getValue().equals(DVENDOR_ALL)) {
        	
        	uiGeneralAttributes.setDvendor("");
        } else {
        	uiGeneralAttributes.setDvendor(cbDVendor.getValue());
        }
        uiGeneralAttributes.setDcore(cbDCore.getValue());
        uiGeneralAttributes.setTcompiler(cbTCompiler.getValue());
        
        ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
        // An empty error list means the values were accepted; otherwise each entry is one message
        // line for the alert.
        List<String> updateErrors = AppController.getProject().updateGeneralAttributes(uiGeneralAttributes);
        
        // On success the pending state is cleared and both buttons disabled; on failure the
        // pending state stays, so the user can correct the fields and apply again.
        if (updateErrors.isEmpty())
        {
            updateVendorCustomValue();
            LOG.trace("Update ok");            
            disableOKApplyButtons();
			pendingApply = false;
        }
        else
        {
            LOG.trace("Update ko:");
            LOG.trace(String.join("\n", updateErrors));
            configuratorAlert.alertError(String.join("\n", updateErrors));
        }
        // The project is marked unsaved whether validation succeeded or not, since the model
        // object was already written.
        AppController.setProjectNotSaved(true);
    }
    
    /**
     * Cancel current tab update.
     * @param event 
     */
    @FXML
    private void cancelGeneralAttr(MouseEvent event)
    {
        // Discards edits by reloading from the model, then clears the pending state so both
        // buttons stay disabled.
        updateGeneralAttributes();
        disableOKApplyButtons();
		pendingApply = false;
    }
	    
    /**
     * Add a new taxonomy.
     * @param event 
     */
    @FXML
    private void addTaxonomy(MouseEvent event)
    {
        // Adds an empty description to the model and rebuilds every taxonomy pane so the new one
        // appears.
        AppController.getPdscRoot().getPdscTaxonomy().updateDescription(new Description("", ""), null);
        updateTaxonomy();
    }
    
    /**
     * Launch file chooser to select LICENSE file.
     * @param event 
     */
    @FXML
    private void browseLicense(MouseEvent event) {
        FileChooser fileChooser = new FileChooser();
        
        // The last directory used is kept in user preferences, so the chooser reopens where the
        // previous license came from.
        String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_license_path", "");
        File lastPath = new File(lastPathName);
        // Only an existing directory is set as the starting point; otherwise the chooser opens at
        // its default.
        if (lastPath.exists())
        {
            fileChooser.setInitialDirectory(lastPath);
        }
        File selectedFile = fileChooser.showOpenDialog(thisWindow());
        if (selectedFile != null) {
            // Remembers the parent directory of the chosen file for the next browse.
            Preferences.userRoot().node("stm_packconfig").put("last_license_path", selectedFile.getParent());

            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackComponentFilesTarget.fxml"));
                Pane pane = (Pane) loader.load();
                PopPackComponentFilesTargetController popPackComponentFilesTargetController = (PopPackComponentFilesTargetController) loader.getController();
                Stage stage = new Stage();
                stage.setTitle("Target path selection");
                stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
                popPackComponentFilesTargetController.setStageAndPane(stage, pane);
                // The popup is given this controller so it can report the chosen target back;
                // setLicense is the public entry for that.
                popPackComponentFilesTargetController.setParentLicenseController(this);
                popPackComponentFilesTargetController.updateSingleFile(selectedFile);
                // Blocks until the target selection window is closed.
                stage.showAndWait();
            } catch (IOException ex) {
                LOG.fatal("Exception caught", ex);
            }
        }
    }
    
    /**
     * Set licence file and target text.
     * @param source where we import from.
     * @param target where we import to.
     */
    public void setLicense(String source, String target)
    {
        // The field shows only the target; e.g. source "/tmp/LICENSE" and target "docs/LICENSE"
        // store "/tmp/LICENSE::docs/LICENSE", which updateGeneralAttributes splits back.
        tfLicenseFile.setText(target);
        licenseFile = source+"::"+target;
    }
    
    /**
     * Return the window.
     * @return a window.
     */
    protected Window thisWindow()
    {
        // Depends on the browse button being shown in a scene attached to a window.
        return btnBrowseLicense.getScene().getWindow();
    }

	/**
	 * Returns string with all tabs what have unapplied modifications.
	 */
	public String getPendingApply() {
		// Lists each section with unapplied edits at most once; an empty string means nothing is
		// pending.
		StringBuilder sb = new StringBuilder();
		if (pendingApply) {
			sb.append("- Pack General Attributes Section.\n");
		}
		// One pending release is enough to list the section, so the scan stops at the first one
		// found.
		for (SubReleaseController release: releases) {
			if (release.hasPendingApply()) {
				sb.append("- Releases Section.\n");
				break;
			}
		}
		for (SubTaxonomyController taxonomy: taxonomies) {
			if (taxonomy.hasPendingApply()) {
				sb.append("- Taxonomy Section.\n");
				break;
			}
		}

		return sb.toString();
	}

	/**
	 * Track updates on any field.
	 * The check is deferred to the FX application thread.
	 */
	private final ChangeListener<String> updateGeneralAttributesListener = (ov, t, t1) -> Platform.runLater(this::checkAllFields);

	/**
	 * Changes OK/Apply buttons states based on fields contents.
	 */
	private void checkAllFields() {
		// Normalize null values to empty strings
		if (comboBoxVendor.getValue() == null) {
			// Null values are replaced with "" so the validators and isEmpty below get strings.
			comboBoxVendor.setValue("");
		}

		if (tfPackName.getText() == null) {
			tfPackName.setText("");
		}

		if (taPackDescription.getText() == null) {
			taPackDescription.setText("");
		}

		// The compound |= always evaluates its right side, so all three fields are styled even
		// after the first error is found.
		error = false;
		error |= Tools.isErrorAndSetStyle(comboBoxVendor, !Tools.isValidAndNotEmptyVendorName(comboBoxVendor.getValue()));
		error |= Tools.isErrorAndSetStyle(tfPackName, !Tools.isValidAndNotEmptyPackName(tfPackName.getText()));
		// The description only has to be non-empty; URL, support contact, license and device
		// fields are not validated here.
		error |= Tools.isErrorAndSetStyle(taPackDescription, taPackDescription.getText().isEmpty());

		updateOKApplyButtons();
	}

	/**
	 * Disables buttons and clear error flag.
	 */
	private void disableOKApplyButtons() {
		btnApplyGeneralAttr.setDisable(true);
		btnCancelGeneralAttr.setDisable(true);
		// Clearing the error here keeps a stale error from blocking Apply after a reset.
		error = false;
	}

	/**
	 * Enable "Apply" button in case of fair content and any changes were made.
	 * Enable "Cancel" button in case of any changes were made.
	 */
	private void updateOKApplyButtons() {
		// Apply needs both a change and no error; Cancel needs only a change. An edited but
		// invalid form enables Cancel alone.
		boolean applyPossible = !error && pendingApply;

		btnApplyGeneralAttr.setDisable(!applyPossible);
		btnCancelGeneralAttr.setDisable(!pendingApply);
	}

	/**
	 * ChangeListener implementation for watching the vendor.
	 */
	private final ChangeListener<String> valEditListener = new ChangeListener<String>() {
		@Override
		public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
			// Copying each editor change into the combo value triggers the vendor value listener,
			// so validation follows the typed text.
			comboBoxVendor.setValue(newValue);
		}
    };

	/**
	 * Clear current LICENSE file selection.
	 * @param actionEvent not used.
	 */
    @FXML
    private void clearDoc(ActionEvent actionEvent) {
        // Clears both the displayed target and the stored value; the model is unchanged until
        // Apply writes licenseFile.
        tfLicenseFile.setText("");
        licenseFile = "";
    }
 }
