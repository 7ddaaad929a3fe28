package carcloud;

import com.google.gson.JsonObject;

/** Puts surveys into the running car-cloud stand-in's state for the survey tests. */
public final class SurveySeed {

    private SurveySeed() {
    }

    /** A survey shown at the given place of the app after the given number of visits. */
    public static void addSurvey(CarCloudServer s, String locationPk, String surveyUrl, int times) {
        JsonObject survey = new JsonObject();
        survey.addProperty("locationPk", locationPk);
        survey.addProperty("surveyUrl", surveyUrl);
        survey.addProperty("times", times);
        survey.addProperty("status", 0);
        synchronized (s.state) {
            s.state.list("surveys").add(survey);
        }
    }
}
