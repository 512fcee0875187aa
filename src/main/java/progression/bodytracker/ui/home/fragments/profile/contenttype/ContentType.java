/*
 * Maps a content-type key to the object that fills the profile list for that mode. Each subclass
 * appends its own models to the list it is given.
 */
package progression.bodytracker.ui.home.fragments.profile.contenttype;

import android.content.Context;

import java.util.List;

import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.home.fragments.profile.contenttype.types.BmiContentType;
import progression.bodytracker.ui.home.fragments.profile.contenttype.types.DaysContentType;
import progression.bodytracker.ui.home.fragments.profile.contenttype.types.OverviewContentType;

public abstract class ContentType {

    /**
     * Keys are matched exactly and case-sensitively. An unknown key throws
     * IllegalArgumentException, and a null key throws NullPointerException from the string switch.
     */
    public static ContentType create(String contentType) {
        switch (contentType) {
            case "OVERVIEW":
                return new OverviewContentType();
            case "DAYS":
                return new DaysContentType();
            case "BMI":
                return new BmiContentType();
            default:
                throw new IllegalArgumentException("ContentType: " + contentType + " is invalid.");
        }
    }

    public abstract void populate(Context context, List<Model> list);

}
