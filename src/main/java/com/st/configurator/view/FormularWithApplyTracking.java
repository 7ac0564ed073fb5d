package com.st.configurator.view;

import com.st.configurator.view.pack.SubPdscViewController;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.apache.log4j.Logger;

// ----------------------------
// -- FormularWithApplyTracking
// ----------------------------
//
// * ADD LISTENER ON NODE
//    addListenerToAllControls(mainPane);
//
// * CHECK "APPLY" 
//    checkAll();
//
public class FormularWithApplyTracking {
  static final Logger LOG = Logger.getLogger(SubPdscViewController.class.getName());
  
  public final static String  ADD_LISTENER_ON = "Add listener on : ";
  
  /**
   * Need apply
   */
  protected boolean pendingApply;

  /**
   * Add listener on all control of current node that has an ID 
   * @param parentForControls
   */
  protected void addListenerToAllControls(Parent parentForControls) {
    
    // Only direct children are scanned; controls inside nested panes get no listener unless this
    // is also called on their own parent.
    ObservableList<Node> controls = parentForControls.getChildrenUnmodifiable();
    
    for (Node ctrl: controls) {
      // Apply only on control with an ID 
      if (ctrl.getId() != null && ! ctrl.getId().isEmpty()) {
        // Independent ifs rather than else-if; a node with an ID that matches none of the four
        // types is left without a listener.
        if (ctrl instanceof CheckBox) {
          LOG.trace(ADD_LISTENER_ON + ctrl.getId());
          ((CheckBox)ctrl).selectedProperty().addListener(needApplyBoolListener);
        }
        if (ctrl instanceof TextArea) {
          LOG.trace(ADD_LISTENER_ON + ctrl.getId());
          ((TextArea)ctrl).textProperty().addListener(needApplyStrListener);
        }
        // The raw ComboBox type lets the String listener attach whatever the item type is; the
        // listener never reads the values, only the change event.
        if (ctrl instanceof ComboBox) {
          LOG.trace(ADD_LISTENER_ON + ctrl.getId());
          ((ComboBox)ctrl).valueProperty().addListener(needApplyStrListener);
        }
        if (ctrl instanceof TextField) {
          LOG.trace(ADD_LISTENER_ON + ctrl.getId());
          ((TextField)ctrl).textProperty().addListener(needApplyStrListener);
        }
      }
    }
  }
  
  /**
   * When boolean in the formular changed, apply button need apply
   */
  protected ChangeListener<Boolean> needApplyBoolListener = new ChangeListener<Boolean>() {
    @Override
    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
      listening();
    }
  };

  /**
   * When text in the formular changed, apply button need apply
   */
  protected ChangeListener<String> needApplyStrListener = new ChangeListener<String>() {
    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
      listening();
    }
  };

  /**
   * Mark a pending apply and refresh the checks
   */
  protected void listening() {
    LOG.trace("Field updated : need Apply...");
    // The flag is set before checkAll so a subclass sees the pending state when it refreshes the
    // apply button. Nothing in this class resets it to false.
    pendingApply = true;
    checkAll();
  }
  
  /**
   * Pending apply status
   * @return Pending apply status
   */
  public boolean hasPendingApply() {
    return pendingApply;
  }
  
  /**
   * Defined in subclass<br/>
   * Check if in the view there is a pending apply.
   * - If there is : need to enable/highlight the apply button.
   * - If there isn't : apply button is disabled 
   */
  protected void checkAll() {};
  
  
} // End FormularWithApplyTracking
