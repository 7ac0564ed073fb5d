package com.st.configurator.util;

import com.st.configurator.controller.AppController;
import com.st.configurator.view.PopHelpController;
import com.st.configurator.view.PopupGenericController;

import java.io.IOException;
import java.util.Optional;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.log4j.Logger;

/**
 * Every dialog here is built and shown with showAndWait, so these methods must run on the JavaFX
 * application thread and block the caller until the window closes.
 */
public class ConfiguratorAlert {
  static final Logger LOG = Logger.getLogger(ConfiguratorAlert.class.getName());

  /**
   * Loaded once when the class initializes and shared by every Alert-based dialog; the resource
   * must be on the classpath.
   */
  private static final Image IMG_PCICON = new Image("/fxml/newimg/PC_Icon.png");
  private static final String DELETE_ANYWAY = "Do you want to delete it anyway?";
  private static final String OK_TO_CONFIRM = "OK to confirm.";
  private static final String API_NOT_VALID = "API not valid";

  /** css classname of img-view with icon info class */
  public static final String IMG_VIEW_ICON_INFO = "img-view-icon-info";
  /** Title of the warning shown when modifications are not applied */
  public static final String MODIFICATIONS_ON_GOING = "Modifications on going";

  /**
   * Error pop up.
   * @param e The error message.
   */
  public void alertError(String e) {
    // The "ERROR_POPUP" string is passed unchanged to PopupGenericController.update as the alert
    // type.
    alertCreator("STM32PackCreator Error", e, "ERROR_POPUP");
  }

  /**
   * Warning pop up.
   * @param e The warning message.
   */
  public static void alertWarning(String e) {
    final Alert alert = new Alert(AlertType.ERROR);
    alert.setTitle("Warning");
    alert.setHeaderText(e);
    alert.setContentText(null);
    alert.setGraphic(Tools.cssIcon("img-view-icon-alert-triangle"));
    // The cast relies on the JavaFX dialog window being a Stage; adding the icon gives the dialog
    // the application icon.
    final Window window = alert.getDialogPane().getScene().getWindow();
    ((Stage) window).getIcons().add(IMG_PCICON);

    // CANCEL_CLOSE lets the window close button and Escape close the dialog through this single
    // button.
    final ButtonType buttonTypeCancel = new ButtonType("Ok", ButtonData.CANCEL_CLOSE);
    // setAll replaces the default buttons of the alert type instead of adding to them.
    alert.getButtonTypes().setAll(buttonTypeCancel);
    alert.showAndWait();

  }

  /**
   * Info pop up.
   * @param e The info message.
   */
  public void alertInfo(String e) {
    final Alert alert = new Alert(AlertType.INFORMATION);
    alert.setTitle("Information");
    alert.setHeaderText(e);
    alert.setContentText(null);
    alert.setGraphic(Tools.cssIcon(ConfiguratorAlert.IMG_VIEW_ICON_INFO));
    final Window window = alert.getDialogPane().getScene().getWindow();
    ((Stage) window).getIcons().add(IMG_PCICON);

    final ButtonType buttonTypeCancel = new ButtonType("Ok", ButtonData.CANCEL_CLOSE);
    alert.getButtonTypes().setAll(buttonTypeCancel);
    alert.showAndWait();
  }

  /**
   * Info pop up.
   *
   * @param header The windows title.
   * @param message The info message.
   */
  public void alertInfo(String header, String message) {
    final Alert alert = new Alert(AlertType.INFORMATION);
    alert.setTitle(header);
    alert.setHeaderText(message);
    alert.setContentText(null);
    alert.setGraphic(Tools.cssIcon("img-view-icon-info"));
    final Window window = alert.getDialogPane().getScene().getWindow();
    ((Stage) window).getIcons().add(IMG_PCICON);

    final ButtonType buttonTypeCancel = new ButtonType("Ok", ButtonData.CANCEL_CLOSE);
    alert.getButtonTypes().setAll(buttonTypeCancel);
    alert.showAndWait();
  }

  /**
   * Delete pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToDeleteTemplate() {
    return okToPerform("Delete custom template", "Delete a custom template could also delete conditions.", DELETE_ANYWAY);
  }

  /**
   * Pack Generated pop up.
   *
   * @return true if the user asked to open the location of the generated pack.
   */
  public Boolean alertPackGenerated() {
    final Alert alert = new Alert(AlertType.INFORMATION);
    alert.setTitle("Information");
    alert.setHeaderText("Project generated successfully.");
    alert.setContentText(null);
    alert.setGraphic(Tools.cssIcon(ConfiguratorAlert.IMG_VIEW_ICON_INFO));
    final Window window = alert.getDialogPane().getScene().getWindow();
    ((Stage) window).getIcons().add(IMG_PCICON);

    final ButtonType buttonTypeCancel = new ButtonType("Ok", ButtonData.CANCEL_CLOSE);
    final ButtonType buttonTypeOpenPack = new ButtonType("Open pack location", ButtonData.YES);

    alert.getButtonTypes().setAll(buttonTypeOpenPack, buttonTypeCancel);

    // An empty result or the "Ok" button both give false, so only the explicit open-location
    // button returns true.
    final Optional<ButtonType> result = alert.showAndWait();
    if (result.isPresent()) {
      // Identity comparison works because the dialog returns the same ButtonType instance created
      // above.
      return (result.get() == buttonTypeOpenPack);
    }

    return false;
  }

  /**
   * Save and leave pop up.
   *
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToLeave() {

    // Without unsaved changes no dialog is shown and the caller may proceed.
    if (AppController.isProjectNotSaved()) {
      final boolean ok = ConfiguratorAlert.okToPerform("Close current project", "You have not saved the current project.",
          "Do you want to close it anyway?");
      if (ok) {
        // The flag is cleared only on confirmation, so a refused close leaves the project marked
        // unsaved.
        AppController.setProjectNotSaved(false);
      }
      return ok;
    } else {
      return true;
    }

  }

  /**
   * Clone and leave pop up.
   *
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToSave() {

    if (AppController.isProjectNotSaved()) {
      final boolean ok = ConfiguratorAlert.okToPerform("Clone current project",
          "You have to save the current project before cloning.", "Ok to save and clone?");
      if (ok) {
        // The save runs before the flag is cleared, and only when the user confirmed.
        AppController.getRootControllerHandler().forceSaveWithoutOkFeedback();
        AppController.setProjectNotSaved(false);
      }
      return ok;
    } else {
      return true;
    }
  }

  /**
   * Delete pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToDeleteFile() {
    return okToPerform("Delete file(s)", "Selected file(s) will be deleted.", OK_TO_CONFIRM);
  }

  /**
   * Delete pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToDeleteAllFiles() {
    return okToPerform("Delete file(s)", "All files will be deleted.", OK_TO_CONFIRM);
  }

  /**
   * Delete pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToDelete() {
    return okToPerform("Delete group/tab",
        "Deleting a group or tab will delete all parameters or platform settings inside.",
        DELETE_ANYWAY);
  }

  /**
   * Delete pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToDeleteParam() {
    return okToPerform("Delete parameter",
        "Deleting a parameter could also delete conditions.\nConditions assigned only to this parameter will be lost.",
        DELETE_ANYWAY);
  }

  /**
   * Delete pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToDeleteCondition() {
    return okToPerform("Delete condition",
        "Condition deleted will be replaced with 'Always'\nin impacted parameters.",
        DELETE_ANYWAY);
  }

  /**
   * Delete pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToDeleteConditionPF() {
    return okToPerform("Delete condition",
        "Condition deleted will be replaced with 'Always'\nin impacted platformSettings.",
        DELETE_ANYWAY);
  }

  /**
   * Pending modifications pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToNotApply() {
    return okToPerform(MODIFICATIONS_ON_GOING,
        "Your modifications in Parameter Details view are not applied.",
        "Do you want to quit Parameter Details view anyway?");
  }

  /**
   * Pending modifications pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToNotApplyPdscComponentCreator() {
    return okToPerform("Pending modifications",
        "Your modifications are not applied.",
        "Do you want to quit current window anyway?");
  }

  /**
   * Pending modifications pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToNotApplyExampleCreator() {
    return okToPerform("Pending modifications",
        "Your modifications in Example creator are not applied.",
        "Do you want to quit current window anyway?");
  }

  /**
   * Pending modifications pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToNotApplyPlatformSetting() {
    return okToPerform(MODIFICATIONS_ON_GOING,
        "Your modifications in Platform Setting Details view are not applied.",
        "Do you want to quit Platform Setting Details view anyway?");
  }

  /**
   * Pending modifications pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToNotApplyTemplate() {
    return okToPerform(MODIFICATIONS_ON_GOING,
        "Your modifications in Custom template Details view are not applied.",
        "Do you want to quit Custom template Details view anyway?");
  }

  /**
   * Invalid API pop up, listing the missing mandatory files.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToDeleteAPI(String msg) {
    // The title must stay API_NOT_VALID, because okToPerform hides the cancel button only for that
    // exact title.
    return okToPerform(API_NOT_VALID,
        "The API element cannot be created as mandatory API files are missing: \n" + msg,
        "Click Ok to go back to the API creation window and add the mandatory files from the API\u2019s files tab.\nClick on Delete API to quit this API creation process");
  }


  /**
   * Delete pop up.
   * @return true or false if user want to continue the operation.
   */
  public static boolean okToDeleteWrongFile(String msg) {
    return okToPerform("Component not valid", msg,
        "If you leave, erroneous file(s) WILL BE DELETED.\nDo you want to leave window anyway?");
  }

  /**
   * Confirmation pop up.
   * @return true if the user confirmed with OK.
   */
  public static boolean okToPerform(String title, String header, String content) {
    // A CONFIRMATION alert comes with the shared ButtonType.OK and ButtonType.CANCEL buttons; the
    // checks below depend on them.
    final Alert alert = new Alert(AlertType.CONFIRMATION);
    alert.setGraphic(Tools.cssIcon("img-view-icon-alert-triangle"));
    final Window window = alert.getDialogPane().getScene().getWindow();
    ((Stage) window).getIcons().add(IMG_PCICON);

    // The title, header and content are applied after the icon, and the title is read again below.
    alert.setTitle(title);
    alert.setHeaderText(header);
    alert.setContentText(content);
    // An invalid API can only be fixed, so the cancel button is hidden
    if (title.equals(API_NOT_VALID)) {
      // lookupButton finds the cancel button only while the default button types are in place;
      // changing them before this line would make it return null.
      alert.getDialogPane().lookupButton(ButtonType.CANCEL).setVisible(false);
    }

    // Any result other than ButtonType.OK, including an empty result, ends as false.
    final Optional<ButtonType> option = alert.showAndWait();
    if (option.isPresent()) {
      // Identity comparison is valid because the CONFIRMATION defaults are the shared ButtonType
      // constants.
      if (option.get() == ButtonType.OK) {
        return true;
      } else {
        if (option.get() == ButtonType.CANCEL) {
          return false;
        }
      }
    }
    return false;
  }

  /**
   * Open Html pop up.
   *
   * @param url The HTML page.
   */
  public void alertHtml(String url) {
    // A load failure is logged and no help window opens; the caller gets no signal.
    try {
      final FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/popHelp.fxml"));
      final Pane pane = loader.load();

      final PopHelpController popHelpController = loader.getController();

      final Stage stage = new Stage();
      stage.setTitle("STM32PackCreator Help");
      stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
      // The controller receives the stage and pane before update, so the page is loaded into a
      // window it already owns.
      popHelpController.setStageAndPaneNonModal(stage, pane);
      popHelpController.update(url);
      stage.showAndWait();
    } catch (final IOException ex) {
      LOG.fatal("Exception caught", ex);
    }
  }

  /**
   * Generic pop up built from the popupGeneric view.
   *
   * @param header String
   * @param content String
   * @param alertType String
   */
  public void alertCreator(String header, String content, String alertType) {

    // Same pattern as alertHtml: a failure to load the FXML is logged and the popup is skipped.
    try {
      final FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/popupGeneric.fxml"));
      final Pane pane = loader.load();

      final PopupGenericController popupGenericController = loader.getController();
      final Stage stage = new Stage();

      // The stage must be handed to the controller before update fills in the texts, and
      // showAndWait then blocks until it closes.
      popupGenericController.setStageAndPaneNonModal(stage, pane);
      popupGenericController.update(header, content, alertType);
      stage.showAndWait();

    } catch (final IOException ex) {
      LOG.fatal("Exception caught", ex);
    }

  }
}
