package com.st.configurator.model.pack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Model of Pdsc pack name field:
 * PackName::ProjectStatus::CubeRuleCompliance
 *
 */
public class CompositePackName {
	/** Pack name */
	private String packName = "PACKNAME";
	/** Project status */
	private String projectStatus = "NO_STATUS";
	/** Cube rule compliance */
	private String cubeRulesCompliance = "NO_CUBE_RULES";

	/** Empty constructor */
    public CompositePackName() {
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(final String packName) {
        this.packName = packName;
    }

    public String getProjectStatus() {
        return projectStatus;
    }

    public void setProjectStatus(final String projectStatus) {
        this.projectStatus = projectStatus;
    }

    public String getCubeRulesCompliance() {
        return cubeRulesCompliance;
    }

    public void setCubeRulesCompliance(final String cubeRulesCompliance) {
        this.cubeRulesCompliance = cubeRulesCompliance;
    }

    /**
     * Inform if Cube Rule compliance is set or not
     * @return true if compliance set
     */
    public boolean isCubeRulesCompliant() {
        // Only the exact value "CUBE_RULES" counts. The default "NO_CUBE_RULES" and any other text
        // give false.
        return cubeRulesCompliance.equals("CUBE_RULES");
    }

    /**
     * Build composite name field from its components
     * @return composite name field
     */
    public String getCompositePackName() {
        // Example: "PACK", "DRAFT", "CUBE_RULES" give "PACK::DRAFT::CUBE_RULES".
        String compositePackName = this.packName + "::" + this.projectStatus + "::" + this.cubeRulesCompliance;
        return compositePackName;
    }

    /**
     * Decode composite name field into its component
     * @param compositePackName composite name field = PACKNAME::PROJECT_STATUS::CRULES_COMPLIANCE
     */
    public void setCompositePackName(final String compositePackName) {
        // The first ".+" is greedy. "A::B::C::D" gives pack "A::B", status "C", compliance "D".
        Pattern pComposite1 = Pattern.compile("^(.+)::(.+)::(.+)");
        Pattern pComposite2 = Pattern.compile("^(.+)::(.+)");

        Matcher mComposite1 = pComposite1.matcher(compositePackName); // compliance
        Matcher mComposite2 = pComposite2.matcher(compositePackName); // no compliance

        // The three-part form is tried first, because the two-part pattern also matches a
        // three-part name.
        if (mComposite1.matches()) {
            this.packName = mComposite1.group(1);
            this.projectStatus = mComposite1.group(2);
            this.cubeRulesCompliance = mComposite1.group(3);
        } else if (mComposite2.matches()) {
            // no cube rule compliance
            this.packName = mComposite2.group(1);
            // The compliance field keeps its previous value, not the default.
            this.projectStatus = mComposite2.group(2);
        } else
        {
            // With no "::" the whole string becomes the pack name and the other two fields stay as
            // they were. An empty input gives an empty pack name, since ".+" needs at least one
            // character.
            this.packName = compositePackName;
        }
    }

    /**
     * Method to clean up on Exit CubeRuleCompliant clear
     */
    public void closeProject() {
        this.packName = "PACKNAME";
        this.projectStatus = "NO_STATUS";
        this.cubeRulesCompliance = "NO_CUBE_RULES";
    }

}
