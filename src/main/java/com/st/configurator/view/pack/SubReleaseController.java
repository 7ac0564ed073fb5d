/*
 * JavaFX form controller that shows one pack release, lets the user edit it, and writes the edited
 * values back to the project's release model. update() fills the fields from a Release and makes
 * them read-only, Edit makes them editable, and Apply builds a new Release from the fields and
 * hands it to updateRelease. Every text change runs checkAllFields, which styles invalid fields
 * and enables Apply only when there is no error and the form is editable. New, Delete and a
 * cancelled creation ask the parent controller to rebuild the release views, so
 * setParentController must be called before those buttons are used.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.common.Release;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;
import com.st.configurator.view.FormularWithApplyTracking;

import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;

import org.apache.log4j.Logger;

public class SubReleaseController extends FormularWithApplyTracking implements Initializable  {

    /**
     * Class Logger.
     */
    static final Logger LOG = Logger.getLogger(SubReleaseController.class.getName());

    private SubPdscViewController parentController;

    @FXML
    private TextArea taDescription;

    @FXML
    private TextField tfReleaseDate;

    @FXML
    private TextField tfReleaseUrl;

    @FXML
    private TextField tfVersion;

    @FXML
    private TextField tfReplacement;

    @FXML
    private TextField tfReleaseTag;

    @FXML
    private Button btnApply;

    @FXML
    private Button btnNewRelease;

    @FXML
    private Button btnEditRelease;

    @FXML
    private Button btnDeleteRelease;

    @FXML
    private Button btnCancel;

    @FXML
    private TextField tfDeprecatedDate;

    /**
     * Remembered so that cancelling an edit can redraw the same layout: only the last release
     * shows the New button and the deprecated-date and replacement fields.
     */
    private boolean isLastRelease;

    /**
     * Set true by Edit and false by updateForNew; cancel uses it to choose between restoring the
     * stored release and discarding the blank one, and apply sends its negation to updateRelease.
     */
    private boolean releaseExists;

    private final ChangeListener<String> updateListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            checkAllFields();
        }
    };

    @FXML
    private Label lblReplacement;

    @FXML
    private Label lblDeprecated;

    /**
     * Release last passed to update, used by cancel to restore the fields.
     */
    private Release release;

    /**
     * While true, checkAllFields keeps Apply disabled even if every field is valid.
     */
    private boolean frozen;

    @FXML
    private Label lblReleaseDesc;

    @FXML
    private Label lblReleaseDate;

    private boolean isCubeRulesCompliant;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Read once at load; when true, description and release date become mandatory and their
        // labels get an asterisk.
        isCubeRulesCompliant = AppController.getProject().isCubeRulesCompliant();
        if (isCubeRulesCompliant) {
            lblReleaseDate.setText(lblReleaseDate.getText() + " *");
            lblReleaseDesc.setText(lblReleaseDesc.getText() + " *");
            // The description listener is added only here because the description affects validity
            // only in this mode.
            taDescription.textProperty().addListener(updateListener);
        }
        tfVersion.textProperty().addListener(updateListener);
        tfReleaseDate.textProperty().addListener(updateListener);
        tfDeprecatedDate.textProperty().addListener(updateListener);

        tfReleaseDate.setPromptText("yyyy-mm-dd");
        tfDeprecatedDate.setPromptText("yyyy-mm-dd");
        tfVersion.setPromptText("MAJOR.MINOR.PATCH[-Pre Rel.][+Build Metadata]");
        taDescription.setPromptText(
                "Please indicate with : \r"
                        + "- This pack sample applications have been generated using STM32CubeMX Vx.y.z.\r"
                        + "- This pack version is compatible with STM32CubeMX vx.y.z ");

        addListenerToAllControls(tfVersion.getParent());
    }

    void update(Release release, boolean lastRelease) {
        isLastRelease = lastRelease;
        this.release = release;
        taDescription.setText(release.getDescription());
        tfReleaseDate.setText(release.getDate());
        tfDeprecatedDate.setText(release.getDeprecated());
        tfReleaseUrl.setText(release.getUrl());
        tfVersion.setText(release.getVersion());
        tfReplacement.setText(release.getReplacement());
        tfReleaseTag.setText(release.getTag());
        // Freezing comes before checkAllFields so that Apply ends up disabled for a freshly loaded
        // release.
        freeze();

        if (lastRelease) {
            btnNewRelease.setVisible(true);
            lblReplacement.setVisible(true);
            lblDeprecated.setVisible(true);
            tfDeprecatedDate.setVisible(true);
            // setManaged(false) in the other branch also drops the hidden fields from layout, so
            // they leave no empty gap.
            tfDeprecatedDate.setManaged(true);
            tfReplacement.setVisible(true);
            tfReplacement.setManaged(true);
        } else {
            btnNewRelease.setVisible(false);
            lblReplacement.setVisible(false);
            lblDeprecated.setVisible(false);
            tfDeprecatedDate.setVisible(false);
            tfDeprecatedDate.setManaged(false);
            tfReplacement.setVisible(false);
            tfReplacement.setManaged(false);
        }

        checkAllFields();
        // Cleared last, after all the programmatic text changes above have fired their listeners.
        pendingApply = false;
    }

    void setParentController(SubPdscViewController controller) {
        parentController = controller;
    }

    @FXML
    private void apply(MouseEvent event) {
        // A fresh Release is built from the fields, with the version passed to the constructor,
        // rather than the stored release being modified.
        Release releaseUpdate = new Release(tfVersion.getText());
        releaseUpdate.setDate(tfReleaseDate.getText());
        releaseUpdate.setDeprecated(tfDeprecatedDate.getText());
        releaseUpdate.setDescription(taDescription.getText());
        releaseUpdate.setReplacement(tfReplacement.getText());
        releaseUpdate.setTag(tfReleaseTag.getText());
        releaseUpdate.setUrl(tfReleaseUrl.getText());
        // Update project; the flag tells whether this is a newly created release
        List<String> updateErrors = AppController.getPdscRoot().getPdscReleases().updateRelease(releaseUpdate, !releaseExists);
        ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
        // On success the project is marked unsaved and the form goes read-only; on errors the form
        // stays editable and the messages are shown one per line.
        if (updateErrors.isEmpty()) {
            LOG.trace("Update ok");
            AppController.setProjectNotSaved(true);
            freeze();
            pendingApply = false;
        } else {
            LOG.trace("Update ko:");
            LOG.trace(String.join("\n", updateErrors));
            configuratorAlert.alertError(String.join("\n", updateErrors));
        }
    }

    @FXML
    private void newRelease(MouseEvent event) {
        // Passes true, whereas delete and a cancelled creation pass false.
        parentController.updateReleases(true);
    }

    @FXML
    private void editRelease(MouseEvent event) {
        releaseExists = true;
        unfreeze();
    }

    @FXML
    private void deleteRelease(MouseEvent event) {
        // Deletes by the version text on screen; Delete is enabled only while frozen, so this is
        // the loaded or last applied version.
        AppController.getPdscRoot().getPdscReleases().deleteRelease(tfVersion.getText());
        LOG.trace("Release " + tfVersion.getText() + " deleted.");
        parentController.updateReleases(false);
        AppController.setProjectNotSaved(true);
    }

    /**
     * Read-only state: Delete and Edit are enabled, Apply and Cancel are disabled; unfreeze is the
     * exact mirror.
     */
    private void freeze() {
        taDescription.setEditable(false);
        tfReleaseDate.setEditable(false);
        tfReleaseUrl.setEditable(false);
        tfVersion.setEditable(false);
        tfReplacement.setEditable(false);
        tfReleaseTag.setEditable(false);
        tfDeprecatedDate.setEditable(false);

        btnDeleteRelease.setDisable(false);
        btnApply.setDisable(true);
        btnCancel.setDisable(true);
        btnEditRelease.setDisable(false);

        frozen = true;
    }

    private void unfreeze() {
        taDescription.setEditable(true);
        tfReleaseDate.setEditable(true);
        tfReleaseUrl.setEditable(true);
        tfVersion.setEditable(true);
        tfReplacement.setEditable(true);
        tfReleaseTag.setEditable(true);
        tfDeprecatedDate.setEditable(true);

        btnDeleteRelease.setDisable(true);
        btnApply.setDisable(false);
        btnCancel.setDisable(false);
        btnEditRelease.setDisable(true);

        frozen = false;
    }

    void updateForNew() {
        // Unfreezing first sets frozen to false, so checkAllFields can enable Apply once the new
        // values are valid.
        unfreeze();
        isLastRelease = true;
        // With this false, apply reports the release as new and cancel deletes it instead of
        // restoring it.
        releaseExists = false;
        taDescription.setText("");
        tfReleaseDate.setText("");
        tfDeprecatedDate.setText("");
        tfReleaseUrl.setText("");
        tfVersion.setText("");
        tfReplacement.setText("");
        tfReleaseTag.setText("");
        checkAllFields();
        pendingApply = false;
    }

    private void checkAllFields() {
        boolean error = false;
        // Each check styles its control and returns its error flag; the flags are ORed so that one
        // invalid field is enough to block Apply.
        error |= Tools.isErrorAndSetStyle(tfVersion, !Tools.isValidAndNotEmptyVersion(tfVersion.getText()));
        // The date pattern requires four digits starting with 1 or 2, a month from 01 to 12 and a
        // day from 01 to 31, separated by hyphens.
        if (isCubeRulesCompliant) {
            error |= Tools.isErrorAndSetStyle(taDescription, taDescription.getText().isEmpty());
            // In compliant mode an empty release date is an error; otherwise an empty date is
            // accepted and only non-empty malformed text is flagged.
            error |= Tools.isErrorAndSetStyle(tfReleaseDate, tfReleaseDate.getText().isEmpty()
                    || !tfReleaseDate.getText().matches("([12]\\d{3}-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01]))"));
        } else {
            error |= Tools.isErrorAndSetStyle(tfReleaseDate,
                    !tfReleaseDate.getText().matches("([12]\\d{3}-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01]))") && !tfReleaseDate.getText().isEmpty());
        }

        // The deprecated date is always optional, and only a non-empty date that does not match
        // the pattern is an error.
        error |= Tools.isErrorAndSetStyle(tfDeprecatedDate,
                !tfDeprecatedDate.getText().matches("([12]\\d{3}-(0[1-9]|1[0-2])-(0[1-9]|[12]\\d|3[01]))") && !tfDeprecatedDate.getText().isEmpty());
        btnApply.setDisable(error || frozen);
    }

    @FXML
    private void cancelUpdate(MouseEvent event) {
        pendingApply = false;
        // An existing release is restored by calling update again, which also re-freezes the form.
        if (releaseExists) {
            update(release, isLastRelease);
        } else {
            // A release being created has an empty version, as updateForNew leaves it, so it is
            // removed by the empty string.
            AppController.getPdscRoot().getPdscReleases().deleteRelease("");
            LOG.trace("Cancel release creation");
            parentController.updateReleases(false);
        }
    }

    /**
     * Pop-up release information.
     */
    @FXML
    private void popInformation() {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertHtml("/html/release.html");
    }

}
