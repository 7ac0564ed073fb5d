/*
 * Gives undecorated JavaFX stages their own title-bar buttons plus mouse-driven moving and corner
 * resizing, as a base for FXML popup controllers. A subclass first hands over its stage through
 * setStageAndPane or setStageAndPaneNonModal, which records primaryStage. It then calls
 * moveAndResizeInit with the window's initial size, which becomes the lower bound for drag
 * resizing and the reference for the reset-size button. The three mouse handlers share state:
 * mousePressed decides between resizing and moving and stores offsets that mouseDragged then
 * applies. Maximize, unmaximize and reset swap which buttons are visible and rerun the reset-size
 * check.
 */
package com.st.configurator.view;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.apache.commons.lang3.SystemUtils;

//---------------------
// -- MovableSizableWindow 
//---------------------
// 
// Class MovableSizableWindow implement window movable and resizable for
// UNDECORATED window (frame)
// 
// Dragging near the bottom-right corner resizes the window, dragging
// elsewhere moves it.
// 
public abstract class MovableSizableWindow {
  
  /**
   * Root container of the window; the mouse handlers for moving and resizing are installed on it
   * by moveAndResizeInit.
   */
  @FXML protected VBox vBoxMain;
  
  @FXML private Button btnMinimize, btnResetSize, btnUnMaximize, btnMaximize, btnClose;
  
  /**
   * Set only by setStageAndPane or setStageAndPaneNonModal; every mouse handler and the size check
   * read it, so one of those must run before the user interacts with the window.
   */
  private Stage primaryStage; 
  
  /**
   * Stage position minus pointer screen position at a move press, e.g. stage x 100 pressed at
   * screen x 150 gives -50, so dragging to screen x 300 puts the stage at 250.
   */
  private double xOffset = 0; 
  private double yOffset = 0; 

  /**
   * True when the last press landed in the bottom-right resize zone; mouseDragged reads it to
   * choose between resizing and moving.
   */
  private Boolean resize = false; 

  /**
   * Distance from the pointer to the stage's right and bottom edges at a resize press, kept so
   * that edge stays the same distance from the pointer while dragging.
   */
  private double deltaX, deltaY;
  /**
   * Initial size given to moveAndResizeInit, used as the minimum during drag resizing and as the
   * size restored by resetSize.
   */
  private double xSize, ySize;
  
/**
 * Init move and resize on vBoxMain
 * @param x : initial and minimal width
 * @param y : initial and minimal height
 */  
  public void moveAndResizeInit(double x, double y) {
    
    this.xSize = x;
    this.ySize = y;
    
    vBoxMain.setStyle("-fx-border-color: -pscol-darkblue;");
    
    // The window starts unmaximized, so only maximize is offered; setManaged(false) also takes a
    // hidden button out of layout so it leaves no gap.
    btnUnMaximize.setVisible(false);
    btnUnMaximize.setManaged(false);

    btnMaximize.setVisible(true);
    btnMaximize.setManaged(true);
    
    btnMinimize.setVisible(true);
    btnMinimize.setManaged(true);
    
    // Reset size is hidden because the window starts at its initial size.
    btnResetSize.setVisible(false);
    btnResetSize.setManaged(false);

    vBoxMain.setOnMouseMoved(mouseMoved);
    vBoxMain.setOnMousePressed(mousePressed);
    vBoxMain.setOnMouseDragged(mouseDragged);
  }

  /**
   * Changes only the preferred size of the root box, not the stage itself nor the minimum kept in
   * xSize and ySize.
   */
  public void resize(double x, double y) {
    vBoxMain.setPrefWidth(x);
    vBoxMain.setPrefHeight(y);
  }
  
  /**
   * Hides every title-bar button including close, leaving closing of the window to subclass code
   * such as closeFrame.
   */
  public void hideWindowControlButton() {
    btnClose.setVisible(false);
    btnClose.setManaged(false);
    
    btnUnMaximize.setVisible(false);
    btnUnMaximize.setManaged(false);

    btnMaximize.setVisible(false);
    btnMaximize.setManaged(false);
    
    btnMinimize.setVisible(false);
    btnMinimize.setManaged(false);
    
    btnResetSize.setVisible(false);
    btnResetSize.setManaged(false);
  }
  
  public void setStageAndPane(Stage stage, Pane pane) {
    primaryStage = stage;
    // JavaFX rejects initModality and initStyle once the stage has been shown, so this must run
    // before showing it; application modality blocks input to the application's other windows.
    stage.initModality(Modality.APPLICATION_MODAL);
    stage.initStyle(StageStyle.UNDECORATED);
    stage.setScene(new Scene(pane));
    
    // The minimize button is kept only on Windows.
    if (! SystemUtils.IS_OS_WINDOWS) {
      btnMinimize.setVisible(false);
      btnMinimize.setManaged(false);
    }
  }

  /**
   * Same setup as setStageAndPane but without modality, and the minimize button stays as it is on
   * every system.
   */
  public void setStageAndPaneNonModal(Stage stage, Pane pane) {
    primaryStage = stage;
    stage.initModality(Modality.NONE);
    stage.initStyle(StageStyle.UNDECORATED);
   
    stage.setScene(new Scene(pane));
  }
  
  /**
   * EventHandler mouseMoved
   */
  private EventHandler<MouseEvent> mouseMoved = new EventHandler<MouseEvent>() {
    @Override
    public void handle(MouseEvent event) {
      // The resize zone spans 10 pixels either side of the stage's width and height, compared with
      // the pointer position inside vBoxMain; e.g. on a 580 by 285 stage a pointer at (575, 280)
      // gets the resize cursor.
      if (event.getX() > primaryStage.getWidth() - 10 
          && event.getX() < primaryStage.getWidth() + 10 
          && event.getY() > primaryStage.getHeight() - 10
          && event.getY() < primaryStage.getHeight() + 10) {
        primaryStage.getScene().setCursor(Cursor.SE_RESIZE);
      } else {
        primaryStage.getScene().setCursor(Cursor.DEFAULT);
      }
    }
  };

/**
 * EventHandler mousePressed
 */  
  private EventHandler<MouseEvent> mousePressed = new EventHandler<MouseEvent>() {
    @Override
    public void handle(MouseEvent event) {
      if (event.getX() > primaryStage.getWidth() - 10 
          && event.getX() < primaryStage.getWidth() + 10 
          && event.getY() > primaryStage.getHeight() - 10
          && event.getY() < primaryStage.getHeight() + 10) {
        // For example, a stage 600 wide pressed at x 595 gives deltaX 5.
        resize = true;
        deltaX = primaryStage.getWidth() - event.getX();
        deltaY = primaryStage.getHeight() - event.getY();
      } else {
        // Outside the zone the press starts a move, so the offsets are taken in screen
        // coordinates.
        xOffset = primaryStage.getX() - event.getScreenX();
        yOffset = primaryStage.getY() - event.getScreenY();
        resize = false;
      } 
    }	
  };  

  /**
   * EventHandler mouseDragged
   */  
  private EventHandler<MouseEvent> mouseDragged = new EventHandler<MouseEvent>() {
    @Override
    public void handle(MouseEvent event) {
      if (resize) {
        // Each dimension changes only while it stays at or above its initial size; with xSize 580
        // and deltaX 5, a drag to x 700 gives width 705, while x 570 would give 575 and the width
        // is left unchanged.
        if (event.getX() + deltaX >= xSize) primaryStage.setWidth(event.getX() + deltaX);
        if (event.getY() + deltaY >= ySize) primaryStage.setHeight(event.getY() + deltaY);
        
        // Show reset size button if larger than initial size
        setButtonResetSizeIfNeeded();
        
      } else {
        // Move (no resize)
        primaryStage.setX(event.getScreenX() + xOffset);
        primaryStage.setY(event.getScreenY() + yOffset);
      }
    }	
  };


  /**
   * Minimize Button
   * @param event
   */
  @FXML
  private void minimize(ActionEvent event) {
    // The stage is found from the clicked button's scene rather than from primaryStage.
    Stage stage = (Stage) ((Button) event.
            getSource()).getScene().getWindow();
    stage.setIconified(true);
  }

  /**
   * Close Button
   * @param event
   */
  @FXML
  private void close(ActionEvent event) {
    closeFrame();
  }

  /**
   * Maximize Button
   * @param event
   */
  @FXML
  private void maximize(ActionEvent event) {
    Stage stage = (Stage) ((Button) event.
            getSource()).getScene().getWindow();
    stage.setMaximized(true);
    
    // Once maximized, the maximize button is swapped for unmaximize.
    btnUnMaximize.setVisible(true);
    btnUnMaximize.setManaged(true);

    btnMaximize.setVisible(false);
    btnMaximize.setManaged(false);
    
    // Show reset size button if larger than initial size
    setButtonResetSizeIfNeeded();
  }

  /**
   * Un Maximize Button
   * @param event
   */
  @FXML
  private void unMaximize(ActionEvent event) {
    Stage stage = (Stage) ((Button) event.
            getSource()).getScene().getWindow();
    stage.setMaximized(false);

    btnUnMaximize.setVisible(false);
    btnUnMaximize.setManaged(false);

    btnMaximize.setVisible(true);
    btnMaximize.setManaged(true);
    
    // Show reset size button if larger than initial size
    setButtonResetSizeIfNeeded();
  }


  /**
   * Reset Size Button
   * @param event
   */
  @FXML
  private void resetSize(ActionEvent event) {
    Stage stage = (Stage) ((Button) event.getSource()).getScene().getWindow();
    // Maximized state is left first so the fixed size applies to a normal window; the check
    // afterward compares the restored size with the initial one.
    stage.setMaximized(false);
    
    primaryStage.setWidth(xSize);
    primaryStage.setHeight(ySize);

    btnUnMaximize.setVisible(false);
    btnUnMaximize.setManaged(false);

    btnMaximize.setVisible(true);
    btnMaximize.setManaged(true);
    
    // Show reset size button if larger than initial size
    setButtonResetSizeIfNeeded();
  }
  
  /**
   * Show reset size button if larger than initial size
   */
  private void setButtonResetSizeIfNeeded() {
    // Reset is offered when either dimension exceeds its initial value, e.g. 700 by 285 against
    // 580 by 285 shows it.
    if (primaryStage.getWidth() > xSize || primaryStage.getHeight() > ySize) {
      btnResetSize.setVisible(true);
      btnResetSize.setManaged(true);
    } else {
      btnResetSize.setVisible(false);
      btnResetSize.setManaged(false);
    }
  }
  
  protected void closeFrame() {
    // The cast holds when the window is the Stage given to setStageAndPane; thisWindow goes
    // through btnClose, which stays in the scene graph even while hidden.
    Stage stage = (Stage) thisWindow();
    stage.close();
  }
  
  protected Window thisWindow() {
    return btnClose.getScene().getWindow();
  }
  
  
  
} // End MovableSizableWindow
