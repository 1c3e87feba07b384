// Plain stand-in for the experiment SDK (experiment groups fetched from its own server). It has
// no experiments: the map stays empty and the change listener is kept but never called. The
// program's own experiments come with its dynamic config.
package com.dallevex.mobile.experiment;

import java.util.Collections;
import java.util.Map;

public class ExperimentManager {

    public interface ExperimentChangeListener {
        void onExperimentChange(String experiments);
    }

    private static final ExperimentManager sInstance = new ExperimentManager();

    private ExperimentChangeListener mListener;

    public static ExperimentManager getInstance() {
        return sInstance;
    }

    public Map<String, String> getExperimentMap() {
        return Collections.emptyMap();
    }

    public void setExperimentChange(ExperimentChangeListener listener) {
        mListener = listener;
    }
}
