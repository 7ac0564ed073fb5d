/*
 * A pop-up that displays a sub-component's id, version and description. initialize does nothing,
 * so the labels stay empty until the owner calls update after the FXML has been loaded.
 */
package com.st.configurator.view.pack;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;

/**
 * Pop up to show subComponent Info.
 */
public class PopPackComponentCompsController implements Initializable {

    @FXML
    private Label lblCompId;
    @FXML
    private Label lblCompVersion;
    @FXML
    private Label lblCompDescription;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }

    void update(String compId, String compVersion, String compDescription) {
        lblCompDescription.setText(compDescription);
        lblCompId.setText(compId);
        lblCompVersion.setText(compVersion);
    }

}
