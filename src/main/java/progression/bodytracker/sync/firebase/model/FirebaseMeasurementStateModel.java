/*
 * Declares an empty model class with no fields or behaviour.
 */
package progression.bodytracker.sync.firebase.model;

public class FirebaseMeasurementStateModel {
}
