package com.st.configurator.view;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.web.WebView;

//-------------------------------
// -- PopHelpController 
//-------------------------------
/**
 * Help popup showing an HTML resource in a WebView
 */
public class PopHelpController  extends MovableSizableWindow implements Initializable {

    @FXML private WebView webView;
    @FXML private Label lblTop;

    /**
     * Initializes the controller class.
     * @param url
     * @param rb
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

      //------------------------
      // -- Movable / Resizable 
      //------------------------
      // Size init
      moveAndResizeInit(700, 500);
        
    } // eo method initialize


    /**
     * Update webView
     * @param html 
     */
    public void update(String html) {
      // A path without a leading '/' resolves relative to this class's package; a missing resource
      // makes getResource return null and this line throws.
      String url = this.getClass().getResource(html).toExternalForm();
      webView.getEngine().load(url);
    }

    
} // End PopHelpController
