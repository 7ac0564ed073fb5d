/*
 * Renders a mode's contents as an HTML page in a WebView. The page shows the mode name and up to
 * three tables: parameters, platform settings and templates. Each mode member is looked up by name
 * in AppController's root to get its display fields, and every inserted value passes through
 * escapeHtml. When all three lists are empty, the page shows a single "Empty mode" heading instead
 * of the tables.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.model.mx.MxConfigFile;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.model.mx.MxParam;
import com.st.configurator.model.mx.MxPlatformSetting;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;

import org.apache.log4j.Logger;

public class SubRightModedetailsController implements Initializable {

    /**
     * Shared logger that SubRightConditionsController also uses for its load failures.
     */
    static final Logger LOG = Logger.getLogger(SubRightParameterdetailsController.class.getName());
    public WebView webView;

    @FXML
    private VBox vBoxContainer;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }

    /**
     * Update mode content view
     *
     * @param modeSelectedName
     * @param mxMode
     */
    public void update(String modeSelectedName, MxMode mxMode) {
        StringBuilder paramList = new StringBuilder();

        // The three counts decide which tables appear and supply the totals shown in their
        // headings.
        int nbParam = mxMode.getParamsList().size();
        int nbPF = mxMode.getMxPlatformSettingsList().size();
        int nbTmpl = mxMode.getMxConfigFilesList().size();

        paramList.append("<body>");
        paramList.append("<h1>" + escapeHtml(modeSelectedName) + "</h1>");

        // A mode with zero members in all three lists gets the placeholder heading and no tables.
        if (nbParam + nbPF + nbTmpl == 0) {
            paramList.append("</br><h3>- Empty mode -</h3>");
        } else {
            if (nbParam > 0) {
                paramList.append("<h2>Parameters table ( " + nbParam + " )</h2>");
                paramList.append("<table><tbody><tr><td><b><i>Type</i></b></td><td><b>Name</b></td><td><b>Default value</b></td></tr>");
                for (MxParam mxParam : mxMode.getParamsList()) {
                    // The parameter row values come from the UiParameter looked up by name, not
                    // from the MxParam itself.
                    UiParameter uiParameter = AppController.getMxRoot().getUiParameter(mxParam.getName());
                    paramList.append("<tr><td><i>" + escapeHtml(uiParameter.getType()) + "</i></td>");
                    paramList.append("<td>" + escapeHtml(uiParameter.getDisplayedName()) + "</td>");
                    paramList.append("<td>" + escapeHtml(uiParameter.getDefaultValue()) + "</td></tr>");
                }
                paramList.append("</tbody></table>");
            }
            if (nbPF > 0) {
                paramList.append("<h2>Platform Settings table ( " + nbPF + " )</h2>");
                paramList.append("<table><tbody><tr><td><b><i>Group</i></b></td><td><b>Api</b></td><td><b>Name</b></td></tr>");

                for (MxPlatformSetting mxPlatformSetting : mxMode.getMxPlatformSettingsList()) {
                    // Platform settings are looked up by name alone.
                    UiPlatformSetting uiPlatformSetting = AppController.getMxRoot().getUiPlatformSetting(mxPlatformSetting.getName());

                    paramList.append("<tr><td><i>" + escapeHtml(uiPlatformSetting.getGroupName()) + "</i></td>");
                    paramList.append("<td>" + escapeHtml(uiPlatformSetting.getApi()) + "</td>");
                    paramList.append("<td>" + escapeHtml(uiPlatformSetting.getName()) + "</td></tr>");
                }
                paramList.append("</tbody></table>");
            }
            if (nbTmpl > 0) {
                paramList.append("<h2>Templates table ( " + mxMode.getMxConfigFilesList().size() + " )</h2>");
                paramList.append("<table><tbody><tr><td><b><i>Category</i></b></td><td><b>Name</b></td></tr>");

                for (MxConfigFile mxConfigFile : mxMode.getMxConfigFilesList()) {

                    // Templates are looked up by both name and mode name, so the same template
                    // name can resolve differently in each mode.
                    UiConfigFile uiConfigFile = AppController.getMxRoot().getUiConfigFile(mxConfigFile.getName(), mxMode.getMxModeName());
                    paramList.append("<tr><td><i>" + escapeHtml(uiConfigFile.getCategory()) + "</i></td>");
                    paramList.append("<td>" + escapeHtml(uiConfigFile.getName()) + "</td></tr>");
                }
                paramList.append("</tbody></table>");
            }
        }

        paramList.append("</body>");

        // The stylesheet is applied as a user style sheet on the same engine, separately from the
        // HTML string.
        webView.getEngine().loadContent(paramList.toString());
        webView.getEngine().setUserStyleSheetLocation(this.getClass().getResource("/html/_modestyle.css").toString());
    }

    /**
     * Escape a value for insertion in the HTML view
     */
    private static String escapeHtml(Object value) {
        // The ampersand is replaced first; otherwise the entities produced by the later
        // replacements would be escaped again. For example, "a<b" becomes "a&lt;b", not
        // "a&amp;lt;b". A null value renders as the text "null".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
