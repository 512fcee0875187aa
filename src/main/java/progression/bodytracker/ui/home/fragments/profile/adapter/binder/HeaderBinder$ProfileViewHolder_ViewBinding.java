/*
 * Connects the profile picture, the name label and the entry-count label of the profile header to
 * its holder's fields, and clears them on unbind.
 */
package progression.bodytracker.ui.home.fragments.profile.adapter.binder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import progression.bodytracker.R;

public class HeaderBinder$ProfileViewHolder_ViewBinding<T extends HeaderBinder.ProfileViewHolder>
        implements Unbinder {

    protected T target;

    public HeaderBinder$ProfileViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        // Each required lookup fails at once, naming the field, if the header layout lacks that id
        // or holds a view of another type.
        target.mProfilePicture = Utils.findRequiredViewAsType(view, R.id.profile_picture, "field 'mProfilePicture'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(view, R.id.name, "field 'mName'", TextView.class);
        target.mCount = Utils.findRequiredViewAsType(view, R.id.count, "field 'mCount'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mProfilePicture = null;
        target.mName = null;
        target.mCount = null;

        // Dropping the target makes any later unbind throw.
        this.target = null;
    }
}
