/*
 * Builds the about screen: a recycler list of five action rows, an underlined credits line and the
 * app version label. createAdapter registers an AboutBinder for AboutItem rows. Its click callback
 * passes the row's id to onItemSelected, which picks a launcher: a URL in a browser, the store
 * page, a feedback mail chooser, the donate screen or the licenses dialog. onViewCreated runs
 * after the base class has set up the list, then adds dividers and fills the two text views.
 */
package progression.bodytracker.ui.about.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import progression.bodytracker.R;
import progression.bodytracker.ui.adapter.recyclerview.DividerDecoration;
import progression.bodytracker.ui.adapter.recyclerview.binder.BinderAdapter;
import progression.bodytracker.ui.adapter.recyclerview.binder.Model;
import progression.bodytracker.ui.base.dialog.BaseDialogFragment;
import progression.bodytracker.ui.base.dialog.BaseRecyclerFragment;
import progression.bodytracker.utils.AndroidVersion;
import progression.bodytracker.utils.ViewUtils;
import progression.bodytracker.utils.callbacks.ClickCallback;

public class AboutFragmet extends BaseRecyclerFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        BinderAdapter adapter = new BinderAdapter();
        // Rows are bound by model class, so every AboutItem from buildAboutItems uses this binder,
        // layout and click callback.
        adapter.register(AboutItem.class, new AboutBinder()
            .withLayoutRes(R.layout.fragment_about_listitem)
            .setPrimaryCallback(new ClickCallback<AboutItem>() {
                @Override
                public void onItemClick(View v, AboutItem item) {
                    onItemSelected(item.getId());
                }
            })
        );
        adapter.setModels(buildAboutItems());
        return adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addItemDecoration(new DividerDecoration(getContext()));

        // The whole credits line is clickable, not only the underlined developer name.
        TextView text = ViewUtils.findView(view, R.id.created_by);
        text.setText(createCreditsText());
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeveloperProfile();
            }
        });

        text = ViewUtils.findView(view, R.id.app_version);
        text.setText(AndroidVersion.getVersionLabel(getContext()));
    }

    // Methods

    private CharSequence createCreditsText() {
        String credits = getString(R.string.about_created_by);
        String developer = getString(R.string.developer);
        // The developer string must occur inside the credits string, because indexOf returns -1
        // otherwise and the span range would be invalid; e.g. credits "Created by Dev" with
        // developer "Dev" gives 11 to 14, underlining just the name.
        int indexStart = credits.indexOf(developer);
        int indexEnd = indexStart + developer.length();

        Spannable span = new SpannableString(credits);
        span.setSpan(new UnderlineSpan(), indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    void onItemSelected(int id){

        // Ids match those given in buildAboutItems: tapping the third row passes 3 and opens the
        // feedback chooser, and an unknown id does nothing.
        switch (id) {
            case 1:
                openGplusCommunity();
                break;
            case 2:
                rateApp();
                break;
            case 3:
                sendFeedback();
                break;
            case 4:
                openDonate();
                break;
            case 5:
                openLicenses();
                break;
            default:
                break;
        }
    }

    void openGplusCommunity(){
        String url = "https://community.example/group";
        openUrl(url);
    }

    void openDeveloperProfile(){
        String url = "https://profile.example/developer";
        openUrl(url);
    }

    void openDonate(){
        Intent i = new Intent(getContext(), DonateActivity.class);
        startActivity(i);
    }

    void openLicenses(){
        BaseDialogFragment.show(getContext(), new LicensesDialog());
    }

    void rateApp(){
        String appPackageName = getContext().getPackageName(); // getPackageName() from Context or Activity object
        try {
            // The market scheme targets an installed store app; when none can handle it,
            // startActivity throws ActivityNotFoundException and the https store page is opened
            // instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            // NO_HISTORY keeps the store activity out of the back stack once the user leaves it.
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    void sendFeedback(){
        Intent mailIntent = FeedbackIntents.createFeedbackIntent(getContext());
        try {
            // Any failure to start the chooser is ignored, so the user sees no message.
            getContext().startActivity(Intent.createChooser(mailIntent, "Feedback"));
        } catch (Exception ex) { /*nothing*/}
    }

    void openUrl(String url){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            // If no app can open the URL, a long "Error" toast is shown instead of the exception
            // escaping.
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error",Toast.LENGTH_LONG).show();
        }
    }

    // Data

    private List<Model> buildAboutItems() {
        // Ids 1 to 5 are what onItemSelected switches on, so changing an id or adding a row needs
        // a matching case there; Arrays.asList gives a fixed-size list.
        return Arrays.<Model>asList(
                  new AboutItem(1, R.drawable.ic_open_in_new_black_24dp, R.string.about_view_gplus_community)
                , new AboutItem(2, R.drawable.ic_thumb_up_black_24dp, R.string.about_rate_app)
                , new AboutItem(3, R.drawable.ic_email_black_24dp, R.string.about_send_feedback)
                , new AboutItem(4, R.drawable.ic_favorite_black_24dp, R.string.about_donate)
                , new AboutItem(5, R.drawable.ic_developer_mode_black_24dp, R.string.about_libraries)
        );
    }

}
