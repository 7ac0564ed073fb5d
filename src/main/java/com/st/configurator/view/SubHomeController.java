/*
 * Builds the start screen's recent-projects table and handles its buttons for creating or opening
 * a project. initialize fills the table with one row per path from AppController's project list.
 * Each row gets an open button, a shortened path and a remove button, and a double-click on a row
 * also opens it. Removing a path updates the project list, the table and the root controller's
 * Recent menu. The name column's width is stored in recentWidth, which sets how much of each path
 * is shown, and openProject remembers the last folder used in user preferences.
 */
package com.st.configurator.view;

import com.st.configurator.controller.AppController;
import com.st.configurator.util.Tools;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.stage.DirectoryChooser;
import javafx.util.Callback;

import org.apache.log4j.Logger;

public class SubHomeController implements Initializable {
	final static Logger LOG = Logger.getLogger(SubHomeController.class.getName());
	@FXML
	private Button btnOpenOther;
	@FXML 
	private TableView<UITableRecentProjects> tvRecent;
	@FXML 
	private TableColumn<UITableRecentProjects,String> tcOpen;
	@FXML
	private TableColumn<UITableRecentProjects,String> tcName;
	@FXML 
	private TableColumn<UITableRecentProjects,String> tcClear;
	@FXML
	private Button btnCreateFromPack;
	@FXML
	private Button btnCreateFromScratch;
	
	/**
	 * Last known width of the name column, read by the name cells to size the shortened path; it
	 * keeps 666 until the column reports its first width change.
	 */
	private Number recentWidth = 666;
	
	/**
	 * Stores the new name column width and refreshes the table so every name cell runs updateItem
	 * again and reshortens its path for the new width.
	 */
	protected ChangeListener<Number> widthListener = new ChangeListener<Number>() {
        public void changed(ObservableValue<? extends Number> observable,
                Number oldValue, Number newValue) {
        	recentWidth = newValue;
        	tvRecent.refresh();
        }
    };
	
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		final ObservableList<UITableRecentProjects> data = FXCollections.observableArrayList();			
		// Load the recent projects list
		for (String recentProject : AppController.getProject().getProjectsList() ){
			// Name and path both get the full stored path: the name cell shortens it only for
			// display, while the buttons and the double-click use getPath to open or remove the
			// full path.
			data.add(new UITableRecentProjects("",recentProject,recentProject,""));
		}
        
		//Load the columns values
		tcOpen.setCellValueFactory(new PropertyValueFactory<>("dummy"));
		tcName.setCellValueFactory(new PropertyValueFactory<>("name"));
		tcClear.setCellValueFactory(new PropertyValueFactory<>("dummy"));
		
		//Set the remove button to clear the path from the list
		Callback<TableColumn<UITableRecentProjects, String>, TableCell<UITableRecentProjects, String>> cellFactoryDelete = 
			new Callback<TableColumn<UITableRecentProjects, String>, TableCell<UITableRecentProjects, String>>() {				
                @Override
                public TableCell<UITableRecentProjects, String> call(final TableColumn<UITableRecentProjects, String> param) {
                    // Remove-button cell: the button is shown whenever the row is not empty,
                    // whatever value the column supplies.
                    final TableCell<UITableRecentProjects, String> cell = new TableCell<UITableRecentProjects, String>() {
                    	@Override
                        public void updateItem(String item, boolean empty) {
								super.updateItem(item, empty);								
								// Cells are reused while the table scrolls or shrinks, so the old
								// button must be cleared first, or a row that became empty would
								// keep a live button.
								setText(null);
								setGraphic(null);								
								
							if (!empty) {
								// A new button and handler are built on every updateItem call, so
								// no button outlives the row it was made for.
								Button btn = new Button("");	

								btn.setOnAction((ActionEvent event) -> {
									// getIndex is read at click time rather than when the button
									// was built, so after earlier removals it still points at the
									// row the cell now shows.
									UITableRecentProjects projectFile = (UITableRecentProjects) getTableView().getItems().get(getIndex());															
									// The path is removed from the stored list before the table
									// row is removed, because the row object is fetched by this
									// same index and removing it first would shift the index.
									AppController.getProject().removeProjectFromList(projectFile.getPath());
									getTableView().getItems().remove(getIndex());
									// reInit the Recent menu after removing a path from the list
									AppController.getRootControllerHandler().reInitRecentMenu();
								});
								btn.getStyleClass().add("remove-button");
								setGraphic(btn);
								setText(null);
							}								
                        }
                    };
                    return cell;
                }
            };
            
        // Set the open button to open the project
    	Callback<TableColumn<UITableRecentProjects, String>, TableCell<UITableRecentProjects, String>> cellFactoryOpen = 
			new Callback<TableColumn<UITableRecentProjects, String>, TableCell<UITableRecentProjects, String>>() {				
                @Override
                public TableCell<UITableRecentProjects, String> call(final TableColumn<UITableRecentProjects, String> param) {
                    final TableCell<UITableRecentProjects, String> cell = new TableCell<UITableRecentProjects, String>() {
                    	@Override
                        public void updateItem(String item, boolean empty) {
								super.updateItem(item, empty);
								setGraphic(null);
								setText(null);
								if (!empty) {
									Button btn = new Button("");									
										btn.setOnAction((ActionEvent event) -> {
											UITableRecentProjects projectFile = (UITableRecentProjects) getTableView().getItems().get(getIndex());	
											AppController.getRootControllerHandler().openProjectFromProjectRootDir(projectFile.getPath());		
									});
									btn.getStyleClass().add("open-button");
									setGraphic(btn);
									setText(null);
								}								
                        }
                    };
                    return cell;
                }
            };
    	Callback<TableColumn<UITableRecentProjects, String>, TableCell<UITableRecentProjects, String>> cellFactoryName = 
    			new Callback<TableColumn<UITableRecentProjects, String>, TableCell<UITableRecentProjects, String>>() {				
                        @Override
                        public TableCell<UITableRecentProjects, String> call(final TableColumn<UITableRecentProjects, String> param) {
                            final TableCell<UITableRecentProjects, String> cell = new TableCell<UITableRecentProjects, String>() {
                            	@Override
                            	public void updateItem(String item, boolean empty) {
                            		super.updateItem(item, empty);
                            		if (item != null && !empty) {
                            			// Estimates how many characters fit, scaled by the column
                            			// width and divided by the font size. Example: width 666
                            			// and a 12 px font give 2.1 * 666 / 12 = 116.55, truncated
                            			// to 116.
                            			int maxChars = (int) (2.1*recentWidth.doubleValue()/getFont().getSize());
                            			setText(Tools.shortenProjectPath(item, maxChars));
                                    } else {
                                        setText(null);
                                        // Resets text and style when the cell is reused for an
                                        // empty row or a null value.
                                        setStyle("");
                                    }							
                            	}
                          };
                       return cell;
                    }
             }; 
		// Open the project on double click on a line in the recent list
		tvRecent.setRowFactory( tv -> {
		    TableRow<UITableRecentProjects> row = new TableRow<UITableRecentProjects>();
		    row.setOnMouseClicked(event -> {
		        // Only a double-click on a row that holds an item opens a project; clicks on the
		        // blank rows below the data are ignored.
		        if (event.getClickCount() == 2 && (! row.isEmpty()) ) {
		        	UITableRecentProjects projectFile = (UITableRecentProjects) row.getTableView().getItems().get(row.getIndex());	
		        	AppController.getRootControllerHandler().openProjectFromProjectRootDir(projectFile.getPath());
		        }
		    });
		    return row ;
		});
		
		//Assign the cell factories to the columns
		tcClear.setCellFactory(cellFactoryDelete);
    	tcOpen.setCellFactory(cellFactoryOpen);
    	tcName.setCellFactory(cellFactoryName);
    	
    	//Set the data in the table view
		tvRecent.getItems().setAll(data);
		// With the constrained policy and both button columns fixed at 40 px, the name column
		// takes the remaining width, and each resize reaches widthListener.
		tvRecent.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
		tcName.widthProperty().addListener(widthListener);
		// Setting the min and max width to the same value stops the user or the resize policy from
		// changing the button columns.
		tcOpen.setMinWidth(40);
		tcClear.setMinWidth(40);
		tcOpen.setMaxWidth(40);
		tcClear.setMaxWidth(40);
		tcOpen.setStyle("-fx-alignment: CENTER;");
		tcClear.setStyle("-fx-alignment: CENTER;");
	}
		
	@FXML
	private void createFromPack(MouseEvent event) {
		AppController.getRootControllerHandler().createNewProject();	
		// Creation is delegated to the root controller, and the not-saved flag is cleared only
		// after that call returns.
		AppController.setProjectNotSaved(false);					
	}

	@FXML
	private void createFromScratch(MouseEvent event) {
		AppController.getRootControllerHandler().createNewProjectFromScratch();	
		AppController.setProjectNotSaved(false);					
	}

	@FXML
    private void openProject (MouseEvent event) {			
		DirectoryChooser folderChooser = new DirectoryChooser();                
        folderChooser.setTitle("Select the project folder (Project Directory Name)");
        
        // Start the dialog at the last path the user opened
		String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_open_path", "");
        
        // The stored folder is used only if it still exists, so a deleted or moved folder leaves
        // the chooser at its default location.
        File lastPath = new File(lastPathName);
        if (lastPath.exists())
        	folderChooser.setInitialDirectory(lastPath);
        
        // showDialog blocks until the user chooses and returns null on cancel, in which case
        // nothing is opened or stored.
        File selectedFile = folderChooser.showDialog(AppController.getRootWindow());
        if(selectedFile != null) {
			AppController.getRootControllerHandler().openProjectFromProjectRootDir(selectedFile.getPath());
			AppController.setProjectNotSaved(false);
			// The parent folder is stored, so the next dialog starts next to the last project. For
			// example, choosing /work/projA stores /work. A filesystem root has no parent, so the
			// selection itself is stored.
			if(selectedFile.getParent() != null) {
				Preferences.userRoot().node("stm_packconfig").put("last_open_path", selectedFile.getParent());
			}else {
				Preferences.userRoot().node("stm_packconfig").put("last_open_path", selectedFile.toString());
			}
        }
        
}
}
