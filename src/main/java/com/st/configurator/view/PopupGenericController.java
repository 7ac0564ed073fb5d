/*
 * Controls a generic popup that update switches by a string type into one of two layouts. The
 * error layout shows the header and message text with close and copy buttons. The waiting layout
 * is a compact spinner window with no window controls. copyError puts the shown message on the
 * system clipboard.
 */
package com.st.configurator.view;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.layout.GridPane;

public class PopupGenericController extends MovableSizableWindow implements Initializable {

    @FXML
    public GridPane gpTopBar;
    @FXML
    public TextField tfTopText;
    @FXML
    private ProgressIndicator progressIndicator;
    @FXML
    private Button btnCloseAlert;
    @FXML
    private Button btnCancelAlert;
    @FXML
    private Button btnCopyError;
    @FXML
    private Label lblTop;
    @FXML
    private ImageView ivIcon;
    @FXML
    private TextArea taMainText;

    /**
     * Initializes the controller class.
     *
     * param url
     * param rb
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The spinner starts hidden and out of layout; only the waiting layout brings it back.
        moveAndResizeInit(600, 400);

        // Init Modal Dialog:            
        progressIndicator.setManaged(false);
        progressIndicator.setVisible(false);
    }

    public void update(String header, String content, String alertType) {
        
        // The type is compared with equals, so a null type throws and any other name leaves the
        // popup unchanged.
        if (alertType.equals("ERROR_POPUP")){
            gpTopBar.setManaged(false);
            gpTopBar.setVisible(false);
            
            btnCancelAlert.setManaged(false);
            btnCancelAlert.setVisible(false);
            
            btnCloseAlert.setVisible(true);
            btnCopyError.setVisible(true);                        
            
            tfTopText.setText(header);
            taMainText.setText(content);            
            
            // The icon is chosen through a CSS style class, added to whatever classes the view
            // already carries.
            ivIcon.getStyleClass().add("img-view-icon-x-square");  
            
            taMainText.setVisible(true);
            taMainText.setManaged(true);
        }
        
        // The waiting layout hides the message area and takes the close and copy buttons out of
        // layout, leaving the spinner and header. It also hides the base class's window controls
        // and shrinks the window to 350 by 175.
        if (alertType.equals("WAITING_POPUP")){
                    
            progressIndicator.setManaged(true);
            progressIndicator.setVisible(true);
            
            gpTopBar.setManaged(false);
            gpTopBar.setVisible(false);
            btnCancelAlert.setManaged(false);
            btnCancelAlert.setVisible(false);
            
            btnCloseAlert.setVisible(true);
            btnCopyError.setVisible(true);
            
            tfTopText.setText(header);
            taMainText.setText(content);                        
            
            ivIcon.getStyleClass().add("img-view-icon-info");
            
            taMainText.setVisible(false);
            taMainText.setManaged(false);  
            
            btnCopyError.setManaged(false);
            btnCloseAlert.setManaged(false);            
            btnCancelAlert.setManaged(false);            
            
            tfTopText.setFocusTraversable(false);
            hideWindowControlButton();
            
            resize(350, 175);
        }
    }

    /**
     * Copy error message to clipboard
     *
     * param actionEvent
     */
    @FXML
    private void copyError(ActionEvent actionEvent) {
        // Copies the whole message area as plain string content, replacing whatever the system
        // clipboard held.
        final Clipboard clipboard = Clipboard.getSystemClipboard();
        final ClipboardContent content = new ClipboardContent();
        content.putString(taMainText.getText());
        clipboard.setContent(content);
    }

    /**
     *
     * param actionEvent
     */
    @FXML
    private void cancelAlert(ActionEvent actionEvent) {

    }
}
