package progression.bodytracker.ui.home.fragments.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.greenrobot.eventbus.Subscribe;

import progression.bodytracker.R;
import progression.bodytracker.common.mvp.ProfileContracts;
import progression.bodytracker.common.prefs.PreferenceUtils;
import progression.bodytracker.ui.adapter.recyclerview.DividerDecoration;
import progression.bodytracker.ui.adapter.recyclerview.binder.BinderAdapter;
import progression.bodytracker.ui.home.fragments.base.HomeFragmentBase;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.BMICategoryBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.BmiBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.DaySummaryBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.EmptyBMIBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.GenericBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.HeaderBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.OverviewBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.TabsBinder;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.BmiItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.FlagPair;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.FooterItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.HeaderItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.KeyedItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.MeasurementItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.PhotoItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.SelectableItem;
import progression.bodytracker.ui.home.fragments.profile.adapter.binder.items.SpacerItem;
import progression.bodytracker.utils.callbacks.ClickCallback;

/**
 * Shows the profile as one list: header, tabs, then the items of the selected content type. Each
 * item class maps to its own binder.
 */
public class ProfileFragment extends HomeFragmentBase implements ProfileContracts.ProfileView<ProfileModel> {

    /** The adapter */
    private BinderAdapter adapter;

    ProfileContracts.ProfilePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before binders are registered on it. The presenter is built last;
        // the click callbacks only reach it when clicked.
        adapter = new BinderAdapter();
        registerBinders();

        presenter = new ProfilePresenter(this, getContext(), getLoaderManager());
    }

    /**
     * Registers the binders for each item type.
     */
    private void registerBinders() {
        // The binder for the profile's header.
        final HeaderBinder headerBinder = new HeaderBinder();
        headerBinder.setLayoutRes(R.layout.fragment_profile_listitem_header);
        // Binding is by item class, so every PhotoItem renders as the header and every SpacerItem
        // as the tabs row.
        adapter.register(PhotoItem.class, headerBinder);

        // The binder for the tabs that allow to show different stuff on the profile.
        final TabsBinder tabsBinder = new TabsBinder(getStoredContentType());
        // The tabs start on the content type stored in preferences, or "OVERVIEW" if none is
        // stored.
        tabsBinder.setLayoutRes(R.layout.fragment_profile_listitem_tabs);
        adapter.register(SpacerItem.class, tabsBinder);

        // The binder for the overview
        final OverviewBinder overviewBinder = new OverviewBinder();
        overviewBinder.withLayoutRes(R.layout.fragment_profile_listitem_overview);
        // The codes passed to handleClick must match the switch in ProfilePresenter. They are 600
        // measurement, 601 empty overview, 602 day summary, 603 body weight input and 604 height
        // input.
        overviewBinder.setPrimaryCallback(new ClickCallback<MeasurementItem>() {
            @Override
            public void onItemClick(View view, MeasurementItem item) {
                presenter.handleClick(600, item);
            }
        });
        adapter.register(MeasurementItem.class, overviewBinder);

        // The binder for the daily entry overview
        final DaySummaryBinder daySummaryBinder = new DaySummaryBinder();
        daySummaryBinder.withLayoutRes(R.layout.fragment_profile_listitem_day_summary);
        daySummaryBinder.setPrimaryCallback(new ClickCallback<SelectableItem>() {
            @Override
            public void onItemClick(View view, SelectableItem item) {
                presenter.handleClick(602, item);
            }
        });
        adapter.register(SelectableItem.class, daySummaryBinder);

        // The binder for empty BMI tiles
        final EmptyBMIBinder emptyBMIBinder = new EmptyBMIBinder();
        emptyBMIBinder.setLayoutRes(R.layout.fragment_profile_listitem_empty_bmi);
        adapter.register(FlagPair.class, emptyBMIBinder);

        // The binder for the BMI category
        final BMICategoryBinder bmiCategoryBinder = new BMICategoryBinder();
        bmiCategoryBinder.setLayoutRes(R.layout.fragment_profile_listitem_bmi_category);
        adapter.register(KeyedItem.class, bmiCategoryBinder);

        // The binder for the current BMI
        final BmiBinder bmiBinder = new BmiBinder();
        bmiBinder.setLayoutRes(R.layout.fragment_profile_listitem_current_bmi);
        adapter.register(BmiItem.class, bmiBinder);

        // The binder for the view if there are no measurements in the overview
        final GenericBinder overviewEmptyBinder = new GenericBinder();
        overviewEmptyBinder.withLayoutRes(R.layout.fragment_profile_listitem_overview_empty);
        overviewEmptyBinder.setPrimaryCallback(new ClickCallback<FooterItem>() {
            @Override
            public void onItemClick(View view, FooterItem item) {
                presenter.handleClick(601, item);
            }
        });
        adapter.register(FooterItem.class, overviewEmptyBinder);

        // The binder for the view if there are no entries on that day
        final GenericBinder dayEmptyBinder = new GenericBinder();
        dayEmptyBinder.withLayoutRes(R.layout.fragment_profile_listitem_empty_day);
        // HeaderItem gets the empty-day layout and, unlike FooterItem, no click callback.
        adapter.register(HeaderItem.class, dayEmptyBinder);
    }

    @Override
    public RecyclerView.Adapter createAdapter() {
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dividers are drawn below rows except the BMI category, current BMI, generic empty and
        // empty BMI rows, as ItemFilter decides.
        getRecyclerView().addItemDecoration(new DividerDecoration(getContext(), new ItemFilter()));
    }

    @Override
    protected void onHomeReady() {
        // Loads the content type last chosen by the user, or "OVERVIEW" if nothing is stored.
        switchContent(getStoredContentType());
    }

    @Override
    public void onDestroy() {
        // Detaches from the presenter and its loader before the adapter that load results feed
        // into is released.
        presenter.release();
        adapter.release();

        super.onDestroy();
    }

    /**
     * Called when the user has selected another content type via {@link TabsBinder}.
     *
     * @param event The event holding the selected tab
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(TabsBinder.TabChangedEvent event) {
        // showProfile ignores a tab equal to the current type, so reselecting the same tab does
        // not reload.
        switchContent(event.tab);

        // Persist the current choice.
        final SharedPreferences.Editor editor = PreferenceUtils.getEditor(getContext());
        // apply() writes in the background. The stored value is read back by getStoredContentType
        // the next time the home content is set up.
        editor.putString(PrefKey.CONTENT_TYPE, event.tab)
              .apply();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(EmptyBMIBinder.InputClickEvent event) {
        // Only the height and body weight buttons lead anywhere. Other button ids are ignored.
        switch (event.buttonId) {
            case R.id.input_height:
                presenter.handleClick(604, null);
                break;
            case R.id.input_bodyweight:
                presenter.handleClick(603, null);
                break;
            default:
                break;
        }
    }

    private void switchContent(String contentType) {
        presenter.showProfile(contentType);
    }

    private String getStoredContentType() {
        final SharedPreferences prefs = PreferenceUtils.getPreferences(getContext());
        // Reads the key written by the tab-change handler. The key carries this class's name to
        // keep it apart from other preferences.
        return prefs.getString(PrefKey.CONTENT_TYPE, "OVERVIEW");
    }

    /**
     * Called when the profile items have been loaded by the {@link android.support.v4.content.Loader}.
     *
     * @param data The loaded profile data
     */
    @Override
    public void onProfileLoaded(ProfileModel data) {
        // Items and diff come from the same load, so the diff matches the new list.
        adapter.setModelsWithDiff(data.getItems(), data.getDiffResult());
    }

    /** Wrapper class for keys. */
    static class PrefKey {

        /** A custom key for the currently selected contentType. */
        public static final String CONTENT_TYPE = ProfileFragment.class.getName() + ".KEY.CONTENT_TYPE";
    }

    private static class ItemFilter extends DividerDecoration.DividerProvider {

        /**
         * Determines whether the given {@link RecyclerView.ViewHolder} should be decorated by a divider.
         *
         * @param vh The {@link RecyclerView.ViewHolder} to decorate
         *
         * @return true, if a divider should appear below the given child, false otherwise
         */
        @Override
        public boolean shouldDecorate(RecyclerView.ViewHolder vh) {
            // Returning false leaves that row without a divider below it.
            return !(vh instanceof BMICategoryBinder.BMICategoryViewHolder)
                   && !(vh instanceof BmiBinder.BmiViewHolder)
                   && !(vh instanceof GenericBinder.GenericViewHolder)
                   && !(vh instanceof EmptyBMIBinder.EmptyBMIViewHolder);
        }
    }
}
