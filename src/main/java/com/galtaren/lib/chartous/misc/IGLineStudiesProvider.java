/*
 * Keeps one process-wide provider that lists the available line-study types. Classes are added to
 * a static list, three of them by the static initializer. The first call to
 * getAvailableLineStudies turns that list into metadata read from each class's LineStudy
 * annotation and caches it. The id is a random UUID made once per class load, so it differs
 * between runs.
 */
package com.galtaren.lib.chartous.misc;

import com.galtaren.lib.chartous.LineStudies.FibonacciRetracements;
import com.galtaren.lib.chartous.LineStudies.Rectangle;
import com.galtaren.lib.chartous.LineStudies.TrendLine;
import com.galtaren.lib.chartous.annotations.LineStudy;
import com.galtaren.lib.chartous.interfaces.ILineStudiesProvider;
import com.galtaren.lib.chartous.interfaces.IPaintableObject;
import com.galtaren.lib.chartous.models.LineStudyMetaData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class IGLineStudiesProvider implements ILineStudiesProvider {
    private static final String _id = UUID.randomUUID().toString();
    private static final IGLineStudiesProvider _instance = new IGLineStudiesProvider();
    private static final List<Class<? extends IPaintableObject>> LINE_STUDY_CLASSES = new ArrayList<>();

    static {
        register(TrendLine.class);
        register(Rectangle.class);
        register(FibonacciRetracements.class);
    }

    private List<LineStudyMetaData> _lineStudies;
    private final Object _locker = new Object();

    private IGLineStudiesProvider() {
    }

    public static IGLineStudiesProvider getInstance() {
        return _instance;
    }

    @Override
    public String getId() {
        return _id;
    }

    @Override
    public Collection<LineStudyMetaData> getAvailableLineStudies() {
        // Once cached, the list is returned as is, so classes registered after the first call
        // never appear in it.
        if (_lineStudies != null)
            return _lineStudies;
        else {
            synchronized (_locker) {
                _lineStudies = LoadRegistered();
            }
        }

        return _lineStudies;
    }

    public static List<LineStudyMetaData> LoadRegistered() {
        List<LineStudyMetaData> registered = new ArrayList<>();
        for (Class<? extends IPaintableObject> lineStudy : LINE_STUDY_CLASSES) {
            LineStudy annotation = lineStudy.getAnnotation(LineStudy.class);
            // Classes without a LineStudy annotation are left out of the metadata.
            if (annotation != null)
                registered.add(new LineStudyMetaData(annotation.value(), annotation.description(), lineStudy));
        }

        return registered;
    }

    /**
     * Appends without checking for duplicates, so registering a class twice lists it twice.
     */
    public static <T extends IPaintableObject> void register(Class<T> lineStudy) {
        LINE_STUDY_CLASSES.add(lineStudy);
    }
}
