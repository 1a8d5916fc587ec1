package com.galtaren.lib.chartous.models;

import com.galtaren.lib.chartous.interfaces.IPaintableObject;

/**
 * Describes a line study that a provider offers: its name, its description and its class.
 */
public class LineStudyMetaData {
    /**
     * Set only in the constructor. Nothing here checks for null.
     */
    private final String name;
    private final String description;
    private final Class<? extends IPaintableObject> lineStudyType;

    public LineStudyMetaData(String name, String description, Class<? extends IPaintableObject> lineStudyType) {
        this.name = name;
        this.description = description;
        this.lineStudyType = lineStudyType;
    }

    public String getName() {
        return name;
    }

    /**
     * The class of the line study this entry describes.
     */
    public Class<? extends IPaintableObject> getLineStudyType() {
        return lineStudyType;
    }
}
