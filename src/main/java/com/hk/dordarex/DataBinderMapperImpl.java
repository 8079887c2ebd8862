/*
 * Turns an Android layout resource id, plus the tag on an inflated root view, into the matching
 * data-binding object, and turns small integer property ids back into property names. Loading the
 * class fills layoutIds, which maps each of 45 layout resources to a local constant from 1 to 45.
 * Two nested classes hold 48 tag-to-layout entries and 26 property names. getDataBinder first
 * translates the resource id through layoutIds, then compares the root's tag with the tag strings
 * for that layout and builds the binding for the first match, throwing if none matches.
 * getLayoutId and convertBrIdToString read the nested tables, and collectDependencies supplies the
 * mappers of other modules.
 */
package com.hk.dordarex;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBinderMapperSupport;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;
import com.hk.dordarex.welfare.widget.WelfareTabView;
import com.hk.ui.widget.banner.DashIndicator;
import com.cyberia.gartelin.R;

import java.util.HashMap;
import java.util.List;

import app.databinding.ActivityGuideBindingImpl;
import app.databinding.AlbumManageBinding;
import app.databinding.BannerBinding;
import app.databinding.CardBannerBinding;
import app.databinding.CarouselToolbarBinding;
import app.databinding.ChangePasswordBindingImpl;
import app.databinding.FragmentAboutUsBindingImpl;
import databinding.FragmentBindPhoneBinding;
import app.databinding.FragmentCreatorDetailBindingImpl;
import app.databinding.FragmentProfileBindingImpl;
import databinding.FragmentWallpaperSearchBinding;
import app.databinding.IconItemBinding;
import app.databinding.MainActivityBinding;
import app.databinding.MainBottomNavBinding;
import app.databinding.MainLayoutAltBindingImpl;
import app.databinding.MainLayoutBindingImpl;
import app.databinding.MainNavBinding;
import app.databinding.MainNavRailEngineFooterBindingImpl;
import app.databinding.MineFragmentBinding;
import app.databinding.MineSettingsBinding;
import app.databinding.NavRailCompactTabsBindingImpl;
import app.databinding.PreviewFragmentBinding;
import app.databinding.ProfileMenuBinding;
import app.databinding.ProfileMenusBindingImpl;
import app.databinding.ProfileSettingsBindingImpl;
import app.databinding.ProfileVipCardBindingImpl;
import app.databinding.SearchBarBindingImpl;
import app.databinding.SecondaryToolbarBindingImpl;
import app.databinding.SplashBindingImpl;
import app.databinding.StepGuideBinding;
import app.databinding.SubscriptionsBinding;
import app.databinding.SunsetWishBinding;
import app.databinding.SwitchItemBinding;
import app.databinding.VipSheetBinding;
import app.databinding.WallpaperDetailBinding;
import app.databinding.WallpaperDetailBottomBarBindingImpl;
import app.databinding.WallpaperHistoryBinding;
import app.databinding.WallpaperInfoBinding;
import app.databinding.WallpaperPageBinding;
import app.databinding.WallpaperPageBindingImpl;
import app.databinding.WallpaperPreviewBinding;
import app.databinding.WallpaperSearchBarBinding;
import app.databinding.WallpaperSearchIdleBinding;
import app.databinding.WallpaperSearchIdleBindingImpl;
import app.databinding.WelfareDetailBinding;
import app.databinding.WelfareFragmentBinding;
import app.databinding.WelfarePageBinding;
import app.databinding.WelfarePageHeaderBinding;
import app.databinding.WelfareScoreFragmentBinding;
import app.databinding.WelfareSignInBinding;
import app.databinding.AccountSecurityBinding;

/**
 * Extends the data-binding library's DataBinderMapper and declares no instance fields. Every table
 * is static and filled once per class load, so all instances share the same lookups and behave
 * identically.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local ids used as switch labels in getDataBinder. They run from 1 to 45 without gaps, so 0
     * stays free to mean "not one of these layouts", because SparseIntArray.get returns 0 for a
     * missing key. Adding a layout needs four things: an unused constant here, a put in the static
     * block below, its tag or tags in LayoutIdLookup, and a case in the switch.
     */
    private static final int LAYOUT_ACTIVITYALBUMPREVIEW = 1;
    private static final int LAYOUT_ACTIVITYGUIDE = 2;
    private static final int LAYOUT_ACTIVITYMAIN = 3;
    private static final int LAYOUT_ACTIVITYSPLASH = 4;
    private static final int LAYOUT_ACTIVITYWALLPAPERPREVIEW = 5;
    private static final int LAYOUT_FRAGMENTABOUTUS = 6;
    /**
     * Paired with fragment_account_management in the static block below. That pairing decides
     * which case runs, whatever the constant is called.
     */
    private static final int LAYOUT_FRAGMENTACCOUNTSECURITY = 7;
    private static final int LAYOUT_FRAGMENTALBUMMANAGEMENT = 8;
    private static final int LAYOUT_FRAGMENTBINDPHONE = 9;
    private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 10;
    private static final int LAYOUT_FRAGMENTCREATORDETAIL = 11;
    private static final int LAYOUT_FRAGMENTWALLPAPERHISTORY = 12;
    /**
     * Paired with fragment_my_carousel below. Its case builds a CarouselToolbarBinding.
     */
    private static final int LAYOUT_FRAGMENTCAROUSELTOOLBAR = 13;
    private static final int LAYOUT_FRAGMENTSUBSCRIPTION = 14;
    private static final int LAYOUT_FRAGMENTNOTIFYSETTINGS = 15;
    private static final int LAYOUT_FRAGMENTPROFILE = 16;
    private static final int LAYOUT_FRAGMENTWELFARESCORE = 17;
    private static final int LAYOUT_FRAGMENTSTEPGUIDE = 18;
    private static final int LAYOUT_FRAGMENTWALLPAPERPAGE = 19;
    private static final int LAYOUT_FRAGMENTWALLPAPERPAGELIST = 20;
    private static final int LAYOUT_FRAGMENTWALLPAPERDETAIL = 21;
    private static final int LAYOUT_FRAGMENTWALLPAPERSEARCH = 22;
    private static final int LAYOUT_FRAGMENTWELFAREPAGE = 23;
    private static final int LAYOUT_FRAGMENTWELFARESIGNIN = 24;
    private static final int LAYOUT_FRAGMENTWELFAREMALL = 25;
    private static final int LAYOUT_LAYOUTCWSECONDARYTOOLBAR = 26;
    /**
     * Paired with layout_profile_header below. Its case builds a MineFragmentBinding.
     */
    private static final int LAYOUT_LAYOUTPROFILEHEADER = 27;
    private static final int LAYOUT_LAYOUTPROFILEMENUITEM = 28;
    private static final int LAYOUT_LAYOUTPROFILEMENUSWITCH = 29;
    private static final int LAYOUT_LAYOUTPROFILESECTIONCONTENT = 30;
    private static final int LAYOUT_LAYOUTPROFILESECTIONMORE = 31;
    private static final int LAYOUT_LAYOUTPROFILESECTIONSETTINGS = 32;
    private static final int LAYOUT_LAYOUTPROFILEVIPCARD = 33;
    private static final int LAYOUT_LAYOUTWALLPAPERCOLLAPSIBLE = 34;
    private static final int LAYOUT_LAYOUTWALLPAPERDETAILBOTTOMBAR = 35;
    private static final int LAYOUT_LAYOUTWALLPAPERDETAILSUNSETWISH = 36;
    /**
     * Paired with layout_wallpaper_page_header below. Its case builds a WallpaperInfoBinding from
     * five mapped slots.
     */
    private static final int LAYOUT_LAYOUTWALLPAPERINFO = 37;
    private static final int LAYOUT_LAYOUTSEARCHBAR = 38;
    private static final int LAYOUT_LAYOUTWALLPAPERSEARCHIDLE = 39;
    /**
     * Paired with layout_welfare_page_header below. Its case builds a WelfareDetailBinding.
     */
    private static final int LAYOUT_LAYOUTWELFAREDETAIL = 40;
    private static final int LAYOUT_SHEETVIPSUBSCRIBE = 41;
    private static final int LAYOUT_VIEWMAINBOTTOMNAVTABS = 42;
    private static final int LAYOUT_VIEWMAINNAVRAILCOMPACTTABS = 43;
    private static final int LAYOUT_VIEWMAINNAVRAILENGINEFOOTER = 44;
    private static final int LAYOUT_VIEWMAINNAVRAILEXPANDEDTABS = 45;

    /**
     * Keys are R.layout ids and values are the constants above. The capacity of 45 equals the
     * number of puts in the static block. The array is public and mutable, so a put made elsewhere
     * would change which switch case getDataBinder takes for that layout.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(45);

    /**
     * Maps a root-view tag string to its R.layout id for getLayoutId. It holds more keys than
     * there are layouts because some layouts have one tag for each resource folder they exist in.
     */
    public static class LayoutIdLookup {
        /**
         * Holds 48 entries, matching the initial capacity: 45 layouts, plus two extra
         * activity_main tags and one extra layout_wallpaper_collapsible tag. Each key is the
         * resource folder, a slash, the file name and the suffix _0, the same string getDataBinder
         * compares with the root's tag.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<>(48);

        static {
            {
                // A local alias only; every put below goes straight into sKeys.
                HashMap<String, Integer> static_keys_layouts = sKeys;

                static_keys_layouts.put("layout/activity_album_preview_0", R.layout.activity_album_preview);
                static_keys_layouts.put("layout/activity_guide_0", R.layout.activity_guide);

                // The w600dp and w860dp tags both map to R.layout.activity_main, the same id as
                // the plain tag. getLayoutId therefore returns one id for all three strings, while
                // getDataBinder tells them apart by the tag text.
                static_keys_layouts.put("layout-w600dp/activity_main_0", R.layout.activity_main);

                static_keys_layouts.put("layout-w860dp/activity_main_0", R.layout.activity_main);

                // The default-folder tag for activity_main. getDataBinder builds a
                // MainActivityBinding for it, with six mapped slots instead of seven.
                static_keys_layouts.put("layout/activity_main_0", R.layout.activity_main);
                static_keys_layouts.put("layout/activity_splash_0", R.layout.activity_splash);
                static_keys_layouts.put("layout/activity_wallpaper_preview_0", R.layout.activity_wallpaper_preview);
                static_keys_layouts.put("layout/fragment_about_us_0", R.layout.fragment_about_us);
                static_keys_layouts.put("layout/fragment_account_management_0", R.layout.fragment_account_management);
                static_keys_layouts.put("layout/fragment_album_0", R.layout.fragment_album);
                static_keys_layouts.put("layout/fragment_bind_phone_0", R.layout.fragment_bind_phone);
                static_keys_layouts.put("layout/fragment_change_password_0", R.layout.fragment_change_password);
                static_keys_layouts.put("layout/fragment_creator_detail_0", R.layout.fragment_creator_detail);
                static_keys_layouts.put("layout/fragment_history_wallpapers_0", R.layout.fragment_history_wallpapers);
                static_keys_layouts.put("layout/fragment_my_carousel_0", R.layout.fragment_my_carousel);
                static_keys_layouts.put("layout/fragment_my_subscriptions_0", R.layout.fragment_my_subscriptions);
                static_keys_layouts.put("layout/fragment_notify_settings_0", R.layout.fragment_notify_settings);
                static_keys_layouts.put("layout/fragment_profile_0", R.layout.fragment_profile);
                static_keys_layouts.put("layout/fragment_score_ledger_0", R.layout.fragment_score_ledger);
                static_keys_layouts.put("layout/fragment_tutorial_center_0", R.layout.fragment_tutorial_center);
                static_keys_layouts.put("layout/fragment_wallpaper_0", R.layout.fragment_wallpaper);
                static_keys_layouts.put("layout/fragment_wallpaper_album_list_0", R.layout.fragment_wallpaper_album_list);
                static_keys_layouts.put("layout/fragment_wallpaper_detail_0", R.layout.fragment_wallpaper_detail);
                static_keys_layouts.put("layout/fragment_wallpaper_search_0", R.layout.fragment_wallpaper_search);
                static_keys_layouts.put("layout/fragment_welfare_0", R.layout.fragment_welfare);
                static_keys_layouts.put("layout/fragment_welfare_earn_0", R.layout.fragment_welfare_earn);
                static_keys_layouts.put("layout/fragment_welfare_mall_0", R.layout.fragment_welfare_mall);
                static_keys_layouts.put("layout/layout_cw_secondary_toolbar_0", R.layout.layout_cw_secondary_toolbar);
                static_keys_layouts.put("layout/layout_profile_header_0", R.layout.layout_profile_header);
                static_keys_layouts.put("layout/layout_profile_menu_item_0", R.layout.layout_profile_menu_item);
                static_keys_layouts.put("layout/layout_profile_menu_switch_0", R.layout.layout_profile_menu_switch);
                static_keys_layouts.put("layout/layout_profile_section_content_0", R.layout.layout_profile_section_content);
                static_keys_layouts.put("layout/layout_profile_section_more_0", R.layout.layout_profile_section_more);
                static_keys_layouts.put("layout/layout_profile_section_settings_0", R.layout.layout_profile_section_settings);
                static_keys_layouts.put("layout/layout_profile_vip_card_0", R.layout.layout_profile_vip_card);

                static_keys_layouts.put("layout/layout_wallpaper_collapsible_0", R.layout.layout_wallpaper_collapsible);

                // The second tag for layout_wallpaper_collapsible. getLayoutId returns the same id
                // as for the plain tag, but getDataBinder builds a BannerBinding for this tag
                // instead of a CardBannerBinding.
                static_keys_layouts.put("layout-w600dp/layout_wallpaper_collapsible_0", R.layout.layout_wallpaper_collapsible);
                static_keys_layouts.put("layout/layout_wallpaper_detail_bottom_bar_0", R.layout.layout_wallpaper_detail_bottom_bar);
                static_keys_layouts.put("layout/layout_wallpaper_detail_sunset_wish_0", R.layout.layout_wallpaper_detail_sunset_wish);
                static_keys_layouts.put("layout/layout_wallpaper_page_header_0", R.layout.layout_wallpaper_page_header);
                static_keys_layouts.put("layout/layout_wallpaper_search_bar_0", R.layout.layout_wallpaper_search_bar);
                static_keys_layouts.put("layout/layout_wallpaper_search_idle_0", R.layout.layout_wallpaper_search_idle);
                static_keys_layouts.put("layout/layout_welfare_page_header_0", R.layout.layout_welfare_page_header);
                static_keys_layouts.put("layout/sheet_vip_subscribe_0", R.layout.sheet_vip_subscribe);
                static_keys_layouts.put("layout/view_main_bottom_nav_tabs_0", R.layout.view_main_bottom_nav_tabs);
                static_keys_layouts.put("layout/view_main_nav_rail_compact_tabs_0", R.layout.view_main_nav_rail_compact_tabs);
                static_keys_layouts.put("layout/view_main_nav_rail_engine_footer_0", R.layout.view_main_nav_rail_engine_footer);
                static_keys_layouts.put("layout/view_main_nav_rail_expanded_tabs_0", R.layout.view_main_nav_rail_expanded_tabs);
            }
        }

    }

    static {
        // Runs once when the class loads, before any getDataBinder call can read layoutIds. Each
        // R.layout id is put once, so each layout gets exactly one local constant even when it has
        // several tags.
        layoutIds.put(R.layout.activity_album_preview, LAYOUT_ACTIVITYALBUMPREVIEW);
        layoutIds.put(R.layout.activity_guide, LAYOUT_ACTIVITYGUIDE);
        layoutIds.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        layoutIds.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        layoutIds.put(R.layout.activity_wallpaper_preview, LAYOUT_ACTIVITYWALLPAPERPREVIEW);
        layoutIds.put(R.layout.fragment_about_us, LAYOUT_FRAGMENTABOUTUS);
        // From here on, several constant names differ from their file names, for example
        // fragment_album maps to LAYOUT_FRAGMENTALBUMMANAGEMENT. The switch follows these
        // pairings, not the names.
        layoutIds.put(R.layout.fragment_account_management, LAYOUT_FRAGMENTACCOUNTSECURITY);
        layoutIds.put(R.layout.fragment_album, LAYOUT_FRAGMENTALBUMMANAGEMENT);
        layoutIds.put(R.layout.fragment_bind_phone, LAYOUT_FRAGMENTBINDPHONE);
        layoutIds.put(R.layout.fragment_change_password, LAYOUT_FRAGMENTCHANGEPASSWORD);
        layoutIds.put(R.layout.fragment_creator_detail, LAYOUT_FRAGMENTCREATORDETAIL);
        layoutIds.put(R.layout.fragment_history_wallpapers, LAYOUT_FRAGMENTWALLPAPERHISTORY);
        layoutIds.put(R.layout.fragment_my_carousel, LAYOUT_FRAGMENTCAROUSELTOOLBAR);
        layoutIds.put(R.layout.fragment_my_subscriptions, LAYOUT_FRAGMENTSUBSCRIPTION);
        layoutIds.put(R.layout.fragment_notify_settings, LAYOUT_FRAGMENTNOTIFYSETTINGS);
        layoutIds.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
        layoutIds.put(R.layout.fragment_score_ledger, LAYOUT_FRAGMENTWELFARESCORE);
        layoutIds.put(R.layout.fragment_tutorial_center, LAYOUT_FRAGMENTSTEPGUIDE);
        layoutIds.put(R.layout.fragment_wallpaper, LAYOUT_FRAGMENTWALLPAPERPAGE);
        layoutIds.put(R.layout.fragment_wallpaper_album_list, LAYOUT_FRAGMENTWALLPAPERPAGELIST);
        layoutIds.put(R.layout.fragment_wallpaper_detail, LAYOUT_FRAGMENTWALLPAPERDETAIL);
        layoutIds.put(R.layout.fragment_wallpaper_search, LAYOUT_FRAGMENTWALLPAPERSEARCH);
        layoutIds.put(R.layout.fragment_welfare, LAYOUT_FRAGMENTWELFAREPAGE);
        layoutIds.put(R.layout.fragment_welfare_earn, LAYOUT_FRAGMENTWELFARESIGNIN);
        layoutIds.put(R.layout.fragment_welfare_mall, LAYOUT_FRAGMENTWELFAREMALL);
        layoutIds.put(R.layout.layout_cw_secondary_toolbar, LAYOUT_LAYOUTCWSECONDARYTOOLBAR);
        layoutIds.put(R.layout.layout_profile_header, LAYOUT_LAYOUTPROFILEHEADER);
        layoutIds.put(R.layout.layout_profile_menu_item, LAYOUT_LAYOUTPROFILEMENUITEM);
        layoutIds.put(R.layout.layout_profile_menu_switch, LAYOUT_LAYOUTPROFILEMENUSWITCH);
        layoutIds.put(R.layout.layout_profile_section_content, LAYOUT_LAYOUTPROFILESECTIONCONTENT);
        layoutIds.put(R.layout.layout_profile_section_more, LAYOUT_LAYOUTPROFILESECTIONMORE);
        layoutIds.put(R.layout.layout_profile_section_settings, LAYOUT_LAYOUTPROFILESECTIONSETTINGS);
        layoutIds.put(R.layout.layout_profile_vip_card, LAYOUT_LAYOUTPROFILEVIPCARD);
        // One constant covers both the plain and the w600dp tag of layout_wallpaper_collapsible.
        // The case for that constant chooses the binding class by tag.
        layoutIds.put(R.layout.layout_wallpaper_collapsible, LAYOUT_LAYOUTWALLPAPERCOLLAPSIBLE);
        layoutIds.put(R.layout.layout_wallpaper_detail_bottom_bar, LAYOUT_LAYOUTWALLPAPERDETAILBOTTOMBAR);
        layoutIds.put(R.layout.layout_wallpaper_detail_sunset_wish, LAYOUT_LAYOUTWALLPAPERDETAILSUNSETWISH);
        layoutIds.put(R.layout.layout_wallpaper_page_header, LAYOUT_LAYOUTWALLPAPERINFO);
        layoutIds.put(R.layout.layout_wallpaper_search_bar, LAYOUT_LAYOUTSEARCHBAR);
        layoutIds.put(R.layout.layout_wallpaper_search_idle, LAYOUT_LAYOUTWALLPAPERSEARCHIDLE);
        layoutIds.put(R.layout.layout_welfare_page_header, LAYOUT_LAYOUTWELFAREDETAIL);
        layoutIds.put(R.layout.sheet_vip_subscribe, LAYOUT_SHEETVIPSUBSCRIBE);
        layoutIds.put(R.layout.view_main_bottom_nav_tabs, LAYOUT_VIEWMAINBOTTOMNAVTABS);
        layoutIds.put(R.layout.view_main_nav_rail_compact_tabs, LAYOUT_VIEWMAINNAVRAILCOMPACTTABS);
        layoutIds.put(R.layout.view_main_nav_rail_engine_footer, LAYOUT_VIEWMAINNAVRAILENGINEFOOTER);
        layoutIds.put(R.layout.view_main_nav_rail_expanded_tabs, LAYOUT_VIEWMAINNAVRAILEXPANDEDTABS);
    }

    /**
     * Returns the four mappers, in a fresh list: the library's base-adapters mapper and one from
     * each of three other packages. Layouts and property ids those mappers cover do not appear in
     * the tables of this class.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 matches the four adds below. A further module's mapper would be added
        // here as well.
        List<DataBinderMapper> result = new java.util.ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hk.brisarex.DataBinderMapperImpl());
        result.add(new com.hk.quademex.DataBinderMapperImpl());
        result.add(new com.hk.ui.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single-root layout. It translates layoutId through layoutIds and
     * returns null when the layout is not one of these. Otherwise it requires a non-null plain tag
     * on the root, then matches the tag text inside that layout's case. For example,
     * R.layout.fragment_welfare gives 23: a root tagged "layout/fragment_welfare_0" yields a
     * WelfarePageBinding, and any other tag throws an IllegalArgumentException naming the tag it
     * received.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get gives 0 for a missing key. A layout id from another module, or any
        // int not put in the static block, therefore comes back as 0.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only positive values come from the table. The guard sends 0 straight to the final return
        // null without reading the tag, so a layout this class does not handle never makes it
        // throw.
        if(localizedLayoutId > 0) {
            // Reads the plain tag, a separate slot from the keyed R.id.dataBinding tag set further
            // down. It should hold one of the folder-and-file strings listed in LayoutIdLookup.
            final Object tag = view.getTag();
            if(tag == null) {
                // A root without a tag can't be matched to any variant, so a known layout with an
                // untagged root fails here before the switch is reached.
                throw new RuntimeException("view must have a tag");
            }
            // Each case calls equals on the string literal and either returns a binding or throws,
            // so no case falls through to the next. Without a matching case, control would reach
            // the return null at the end.
            switch(localizedLayoutId) {
                // Nine slots, indices 0 to 8. Eight of them go to the constructor, each cast to
                // the view type its parameter expects, so a view of a different type in a slot
                // fails with ClassCastException. Here slot 0, a FrameLayout, is itself a
                // constructor argument.
                case  LAYOUT_ACTIVITYALBUMPREVIEW: {
                    if("layout/activity_album_preview_0".equals(tag)) {
                        Object[] bindings = DataBinderMapperSupport.mapBindings(component, view, 9, null, WallpaperPreviewBinding.sViewsWithIds);
                        WallpaperPreviewBinding binding = new WallpaperPreviewBinding(component, view,
                                (LinearLayout) bindings[7], (LinearLayout) bindings[5], (FrameLayout) bindings[6],
                                (FrameLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[2],
                                (TextView) bindings[1], (ViewPager2) bindings[4]);
                        // mark every binding as dirty before the first rebind
                        binding.mDirtyFlags = -1L;
                        // Clears the plain tag on these four views. The binding reaches them
                        // through its own fields from now on.
                        binding.frameRight.setTag(null);
                        binding.tvTitle.setTag(null);
                        binding.tvIndex.setTag(null);
                        binding.tvCount.setTag(null);
                        // Stores the binding under the R.id.dataBinding key, which is kept apart
                        // from the plain tag. Code that holds only the root view can get the
                        // binding back with getTag(R.id.dataBinding).
                        view.setTag(R.id.dataBinding, binding);
                        // Called after the flags are set and the binding is stored on the root, so
                        // the first rebind treats every expression as changed.
                        binding.invalidateAll();
                        return binding;
                    }
                    // Reached when the layout id is known but the tag names another folder or
                    // file. The message includes the received tag so the mismatch can be seen.
                    throw new IllegalArgumentException("The tag for activity_album_preview is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYGUIDE: {
                    if("layout/activity_guide_0".equals(tag)) {
                        // Ten slots, indices 0 to 9. Slots 1 to 9 go to the constructor in the
                        // order its parameters expect. Slot 0, the ConstraintLayout root, is only
                        // untagged.
                        Object[] bindings = DataBinderMapperSupport.mapBindings(component, view, 10, null, ActivityGuideBindingImpl.sViewsWithIds);
                        ActivityGuideBindingImpl binding = new ActivityGuideBindingImpl(component, view,
                                (LinearLayout) bindings[8], (TextView) bindings[4], (DashIndicator) bindings[7],
                                (LinearLayout) bindings[3], (TextView) bindings[6], (TextView) bindings[5],
                                (TextView) bindings[9], (View) bindings[2], (ViewPager2) bindings[1]);
                        // -1L sets all 64 bits of the flag field, the same all-dirty start that
                        // the other cases use.
                        binding.mDirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    // Three tag variants share one layout constant, and the tag names the resource
                    // folder the file was inflated from. Android picks the widest -wNNNdp folder
                    // whose NNN does not exceed the available width. A 700dp-wide window therefore
                    // gets the w600dp tag and a MainLayoutBindingImpl, while a 900dp-wide window
                    // gets the w860dp tag and a MainLayoutAltBindingImpl.
                    if("layout-w600dp/activity_main_0".equals(tag)) {
                        // Seven slots, indices 0 to 6. Slot 2 holds the binding of an included
                        // layout, located through sIncludes and passed on as a ViewDataBinding.
                        Object[] bindings = DataBinderMapperSupport.mapBindings(component, view, 7, MainLayoutBindingImpl.sIncludes, MainLayoutBindingImpl.sViewsWithIds);
                        MainLayoutBindingImpl binding = new MainLayoutBindingImpl(component, view,
                                (FragmentContainerView) bindings[5], (FragmentContainerView) bindings[4],
                                (ViewDataBinding) bindings[2], (ConstraintLayout) bindings[0],
                                (LinearLayout) bindings[1], (FragmentContainerView) bindings[6]);
                        // This binding class names its flag field dirtyFlags rather than
                        // mDirtyFlags. Each case writes to the field of the class it builds.
                        binding.dirtyFlags = -1L;
                        // When slot 2 came back empty, contentBinding is null and the link is
                        // skipped. Only a non-null include is tied to this parent through
                        // setContainedBinding.
                        ViewDataBinding included = binding.contentBinding;
                        if(included != null) {
                            DataBinderMapperSupport.setContainedBinding(binding, included);
                        }
                        // The wide variants clear bottomNav as well as rootLayout. The default
                        // variant below clears only rootLayout.
                        binding.rootLayout.setTag(null);
                        binding.bottomNav.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    // Each tag string can equal only one literal, so the order of these three
                    // checks does not change the result.
                    if("layout-w860dp/activity_main_0".equals(tag)) {
                        Object[] bindings = DataBinderMapperSupport.mapBindings(component, view, 7, MainLayoutAltBindingImpl.sIncludes, MainLayoutAltBindingImpl.sViewsWithIds);
                        MainLayoutAltBindingImpl binding = new MainLayoutAltBindingImpl(component, view,
                                (FragmentContainerView) bindings[5], (FragmentContainerView) bindings[4],
                                (ViewDataBinding) bindings[2], (ConstraintLayout) bindings[0],
                                (LinearLayout) bindings[1], (FragmentContainerView) bindings[6]);
                        binding.dirtyFlags = -1L;
                        ViewDataBinding included = binding.contentBinding;
                        if(included != null) {
                            DataBinderMapperSupport.setContainedBinding(binding, included);
                        }
                        binding.rootLayout.setTag(null);
                        binding.bottomNav.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    // The default-folder variant maps six slots, indices 0 to 5. Its include sits
                    // in slot 1 rather than 2, and it passes null where the wide variants pass a
                    // LinearLayout.
                    if("layout/activity_main_0".equals(tag)) {
                        Object[] bindings = DataBinderMapperSupport.mapBindings(component, view, 6, MainActivityBinding.sIncludes, MainActivityBinding.sViewsWithIds);
                        MainActivityBinding binding = new MainActivityBinding(component, view,
                                (FragmentContainerView) bindings[4], (FragmentContainerView) bindings[3],
                                (ViewDataBinding) bindings[1], (ConstraintLayout) bindings[0],
                                null, (FragmentContainerView) bindings[5]);
                        binding.mDirtyFlags = -1L;
                        ViewDataBinding included = binding.contentBinding;
                        if(included != null) {
                            DataBinderMapperSupport.setContainedBinding(binding, included);
                        }
                        binding.rootLayout.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    // Hit by an activity_main root whose tag names none of the three folders.
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSPLASH: {
                    if("layout/activity_splash_0".equals(tag)) {
                        // Count 5 covers indices 0 to 4. Index 0 is the ConstraintLayout root and
                        // is only untagged; 1 to 4 go to the constructor.
                        Object[] bindings = DataBinderMapperSupport.mapBindings(component, view, 5, null, SplashBindingImpl.sViewsWithIds);
                        // The slot casts are fixed: slot 1 must be a ShapeableImageView, slots 2
                        // and 3 TextViews, and slot 4 is taken as a plain View.
                        SplashBindingImpl binding = new SplashBindingImpl(component, view,
                                (ShapeableImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (View) bindings[4]);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYWALLPAPERPREVIEW: {
                    if("layout/activity_wallpaper_preview_0".equals(tag)) {
                        // Unlike the cases above, no mapping, flag setting or tag clearing is done
                        // here for this layout. Only the component and the root view go to the
                        // constructor.
                        return new PreviewFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_wallpaper_preview is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTABOUTUS: {
                    if("layout/fragment_about_us_0".equals(tag)) {
                        // Same pattern as the case above: the tag check and the constructor call
                        // are the only steps done in this method.
                        return new FragmentAboutUsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_about_us is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTACCOUNTSECURITY: {
                    if("layout/fragment_account_management_0".equals(tag)) {
                        // fragment_account_management is built as an AccountSecurityBinding. If
                        // the file is renamed, both the tag literal here and the matching key in
                        // LayoutIdLookup must change together.
                        return new AccountSecurityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_account_management is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTALBUMMANAGEMENT: {
                    if("layout/fragment_album_0".equals(tag)) {
                        return new AlbumManageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_album is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTBINDPHONE: {
                    if("layout/fragment_bind_phone_0".equals(tag)) {
                        // FragmentBindPhoneBinding is imported from the databinding package, not
                        // from app.databinding like most classes here. The import decides which
                        // class gets built.
                        return new FragmentBindPhoneBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_bind_phone is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCHANGEPASSWORD: {
                    if("layout/fragment_change_password_0".equals(tag)) {
                        return new ChangePasswordBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCREATORDETAIL: {
                    if("layout/fragment_creator_detail_0".equals(tag)) {
                        return new FragmentCreatorDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_creator_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWALLPAPERHISTORY: {
                    if("layout/fragment_history_wallpapers_0".equals(tag)) {
                        // fragment_history_wallpapers is built as a WallpaperHistoryBinding from
                        // just the component and root view.
                        return new WallpaperHistoryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_history_wallpapers is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCAROUSELTOOLBAR: {
                    if("layout/fragment_my_carousel_0".equals(tag)) {
                        return new CarouselToolbarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my_carousel is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSUBSCRIPTION: {
                    if("layout/fragment_my_subscriptions_0".equals(tag)) {
                        return new SubscriptionsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_my_subscriptions is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTNOTIFYSETTINGS: {
                    if("layout/fragment_notify_settings_0".equals(tag)) {
                        // fragment_notify_settings is built as a MineSettingsBinding. As
                        // elsewhere, the tag literal and the LayoutIdLookup key must stay
                        // identical.
                        return new MineSettingsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_notify_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPROFILE: {
                    if("layout/fragment_profile_0".equals(tag)) {
                        return new FragmentProfileBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWELFARESCORE: {
                    if("layout/fragment_score_ledger_0".equals(tag)) {
                        return new WelfareScoreFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_score_ledger is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTSTEPGUIDE: {
                    if("layout/fragment_tutorial_center_0".equals(tag)) {
                        // fragment_tutorial_center is built as a StepGuideBinding, under the
                        // constant paired with it in the static block.
                        return new StepGuideBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tutorial_center is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWALLPAPERPAGE: {
                    if("layout/fragment_wallpaper_0".equals(tag)) {
                        return new WallpaperPageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wallpaper is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWALLPAPERPAGELIST: {
                    if("layout/fragment_wallpaper_album_list_0".equals(tag)) {
                        // fragment_wallpaper_album_list builds a WallpaperPageBindingImpl, while
                        // fragment_wallpaper above builds a WallpaperPageBinding. The two cases
                        // are separate, so changing one class leaves the other layout as it is.
                        return new WallpaperPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wallpaper_album_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWALLPAPERDETAIL: {
                    if("layout/fragment_wallpaper_detail_0".equals(tag)) {
                        return new WallpaperDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_wallpaper_detail is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWALLPAPERSEARCH: {
                    if("layout/fragment_wallpaper_search_0".equals(tag)) {
                        // Eleven slots, indices 0 to 10. Slots 6 and 7 hold the bindings of
                        // included layouts, typed as the search-bar and search-idle binding
                        // classes. Slots 0 and 1, both ConstraintLayouts, are only untagged.
                        // FragmentWallpaperSearchBinding also comes from the databinding package.
                        Object[] bindings = DataBinderMapperSupport.mapBindings(component, view, 11, FragmentWallpaperSearchBinding.sIncludes, FragmentWallpaperSearchBinding.sViewsWithIds);
                        FragmentWallpaperSearchBinding binding = new FragmentWallpaperSearchBinding(component, view,
                                (Group) bindings[4], (WallpaperSearchIdleBinding) bindings[7],
                                (LinearLayout) bindings[2], (WallpaperSearchBarBinding) bindings[6],
                                (LottieAnimationView) bindings[9], (RecyclerView) bindings[10],
                                (TextView) bindings[3], (TextView) bindings[5]);
                        binding.mDirtyFlags = -1L;
                        // Tag clearing and include linking are interleaved. Each include is linked
                        // only when its field is non-null, so a missing include is skipped without
                        // error.
                        binding.groupContent.setTag(null);
                        ViewDataBinding searchIdle = binding.layoutSearchEmpty;
                        if(searchIdle != null) {
                            DataBinderMapperSupport.setContainedBinding(binding, searchIdle);
                        }
                        binding.layoutHistory.setTag(null);
                        ViewDataBinding searchBar = binding.layoutLoading;
                        if(searchBar != null) {
                            DataBinderMapperSupport.setContainedBinding(binding, searchBar);
                        }
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        ((ConstraintLayout) bindings[1]).setTag(null);
                        binding.tvEmpty.setTag(null);
                        binding.tvSearchHint.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for fragment_wallpaper_search is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWELFAREPAGE: {
                    if("layout/fragment_welfare_0".equals(tag)) {
                        // Count 4 covers indices 0 to 3. Index 2 is the included header, taken as
                        // WelfarePageHeaderBinding, so the header layout's binding must extend
                        // that class.
                        Object[] bindings = DataBinderMapperSupport.mapBindings(component, view, 4, WelfarePageBinding.sIncludes, WelfarePageBinding.sViewsWithIds);
                        // Takes slots 2, 1 and 3 in that order: the header binding, the pager,
                        // then the tab view.
                        WelfarePageBinding binding = new WelfarePageBinding(component, view,
                                (WelfarePageHeaderBinding) bindings[2], (ViewPager2) bindings[1],
                                (WelfareTabView) bindings[3]);
                        binding.mDirtyFlags = -1L;
                        ViewDataBinding header = binding.header;
                        if(header != null) {
                            DataBinderMapperSupport.setContainedBinding(binding, header);
                        }
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        // Here only viewPager and the root have their plain tags cleared. The
                        // WelfareTabView from slot 3 is not touched in this method.
                        binding.viewPager.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for fragment_welfare is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWELFARESIGNIN: {
                    if("layout/fragment_welfare_earn_0".equals(tag)) {
                        return new WelfareSignInBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_welfare_earn is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTWELFAREMALL: {
                    if("layout/fragment_welfare_mall_0".equals(tag)) {
                        return new WelfareFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_welfare_mall is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTCWSECONDARYTOOLBAR: {
                    if("layout/layout_cw_secondary_toolbar_0".equals(tag)) {
                        // Four slots, indices 0 to 3. Slot 0 is the ConstraintLayout root and is
                        // only untagged. Slots 1 to 3, an ImageView, a TextView and a plain View,
                        // go to the constructor.
                        Object[] bindings = DataBinderMapperSupport.mapBindings(component, view, 4, null, SecondaryToolbarBindingImpl.sViewsWithIds);
                        SecondaryToolbarBindingImpl binding = new SecondaryToolbarBindingImpl(component, view,
                                (ImageView) bindings[1], (TextView) bindings[2], (View) bindings[3]);
                        binding.mDirtyFlags = -1L;
                        // backIcon, the root and titleView are cleared, but the plain View from
                        // slot 3 is not cleared here.
                        binding.backIcon.setTag(null);
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.titleView.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for layout_cw_secondary_toolbar is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPROFILEHEADER: {
                    if("layout/layout_profile_header_0".equals(tag)) {
                        // layout_profile_header is built as a MineFragmentBinding with no further
                        // setup in this method.
                        return new MineFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_profile_header is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPROFILEMENUITEM: {
                    if("layout/layout_profile_menu_item_0".equals(tag)) {
                        return new IconItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_profile_menu_item is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPROFILEMENUSWITCH: {
                    if("layout/layout_profile_menu_switch_0".equals(tag)) {
                        return new SwitchItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_profile_menu_switch is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPROFILESECTIONCONTENT: {
                    if("layout/layout_profile_section_content_0".equals(tag)) {
                        return new ProfileMenusBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_profile_section_content is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPROFILESECTIONMORE: {
                    if("layout/layout_profile_section_more_0".equals(tag)) {
                        // layout_profile_section_more builds a ProfileSettingsBindingImpl, while
                        // layout_profile_section_settings below builds a ProfileMenuBinding. Each
                        // tag literal decides its own class.
                        return new ProfileSettingsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_profile_section_more is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPROFILESECTIONSETTINGS: {
                    if("layout/layout_profile_section_settings_0".equals(tag)) {
                        return new ProfileMenuBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_profile_section_settings is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPROFILEVIPCARD: {
                    if("layout/layout_profile_vip_card_0".equals(tag)) {
                        return new ProfileVipCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_profile_vip_card is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWALLPAPERCOLLAPSIBLE: {
                    // The tag picks the class: a default-folder file gives a CardBannerBinding and
                    // a w600dp file gives a BannerBinding. For example, a 640dp-wide window
                    // inflates the w600dp file, so its root carries the w600dp tag.
                    if("layout/layout_wallpaper_collapsible_0".equals(tag)) {
                        return new CardBannerBinding(component, view);
                    }
                    if("layout-w600dp/layout_wallpaper_collapsible_0".equals(tag)) {
                        return new BannerBinding(component, view);
                    }
                    // Reached for a layout_wallpaper_collapsible root whose tag names neither
                    // folder.
                    throw new IllegalArgumentException("The tag for layout_wallpaper_collapsible is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWALLPAPERDETAILBOTTOMBAR: {
                    if("layout/layout_wallpaper_detail_bottom_bar_0".equals(tag)) {
                        return new WallpaperDetailBottomBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_wallpaper_detail_bottom_bar is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWALLPAPERDETAILSUNSETWISH: {
                    if("layout/layout_wallpaper_detail_sunset_wish_0".equals(tag)) {
                        // Four slots, indices 0 to 3. Unlike most cases, the LinearLayout in slot
                        // 0 is a constructor argument rather than only being untagged. Slots 1 and
                        // 3 are TextViews, and slot 2 is not passed on.
                        Object[] bindings = DataBinderMapperSupport.mapBindings(component, view, 4, null, SunsetWishBinding.sViewsWithIds);
                        SunsetWishBinding binding = new SunsetWishBinding(component, view,
                                (TextView) bindings[1], (LinearLayout) bindings[0], (TextView) bindings[3]);
                        binding.mDirtyFlags = -1L;
                        binding.firstText.setTag(null);
                        binding.container.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for layout_wallpaper_detail_sunset_wish is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWALLPAPERINFO: {
                    if("layout/layout_wallpaper_page_header_0".equals(tag)) {
                        // Five slots, indices 0 to 4. The constructor takes slots 3, 1, 2 and 4 in
                        // that order. Slot 0, the ConstraintLayout root, is only untagged.
                        Object[] bindings = DataBinderMapperSupport.mapBindings(component, view, 5, null, WallpaperInfoBinding.sViewsWithIds);
                        WallpaperInfoBinding binding = new WallpaperInfoBinding(component, view,
                                (ImageView) bindings[3], (TextView) bindings[1], (TextView) bindings[2],
                                (View) bindings[4]);
                        binding.mDirtyFlags = -1L;
                        binding.icon.setTag(null);
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.titleView.setTag(null);
                        binding.subtitleView.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for layout_wallpaper_page_header is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTSEARCHBAR: {
                    if("layout/layout_wallpaper_search_bar_0".equals(tag)) {
                        // layout_wallpaper_search_bar builds a SearchBarBindingImpl. In the
                        // fragment_wallpaper_search case, by contrast, the included search bar is
                        // cast to WallpaperSearchBarBinding.
                        return new SearchBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_wallpaper_search_bar is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWALLPAPERSEARCHIDLE: {
                    if("layout/layout_wallpaper_search_idle_0".equals(tag)) {
                        return new WallpaperSearchIdleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_wallpaper_search_idle is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTWELFAREDETAIL: {
                    if("layout/layout_welfare_page_header_0".equals(tag)) {
                        return new WelfareDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_welfare_page_header is invalid. Received: " + tag);
                }
                case  LAYOUT_SHEETVIPSUBSCRIBE: {
                    if("layout/sheet_vip_subscribe_0".equals(tag)) {
                        // sheet_vip_subscribe is built as a VipSheetBinding from just the
                        // component and root view.
                        return new VipSheetBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for sheet_vip_subscribe is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWMAINBOTTOMNAVTABS: {
                    if("layout/view_main_bottom_nav_tabs_0".equals(tag)) {
                        return new MainBottomNavBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_main_bottom_nav_tabs is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWMAINNAVRAILCOMPACTTABS: {
                    if("layout/view_main_nav_rail_compact_tabs_0".equals(tag)) {
                        return new NavRailCompactTabsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_main_nav_rail_compact_tabs is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWMAINNAVRAILENGINEFOOTER: {
                    if("layout/view_main_nav_rail_engine_footer_0".equals(tag)) {
                        // One slot and no view-id table, so the array holds only slot 0, the root
                        // itself. The root of this layout must be a TextView, or the cast throws
                        // ClassCastException.
                        TextView textView = (TextView) DataBinderMapperSupport.mapBindings(component, view, 1, null, null)[0];
                        MainNavRailEngineFooterBindingImpl binding = new MainNavRailEngineFooterBindingImpl(component, view, textView);
                        // Like the main layout bindings, this class uses a field named dirtyFlags.
                        // -1L again marks all 64 bits dirty.
                        binding.dirtyFlags = -1L;
                        binding.engineText.setTag(null);
                        view.setTag(R.id.dataBinding, binding);
                        binding.invalidateAll();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for view_main_nav_rail_engine_footer is invalid. Received: " + tag);
                }
                case  LAYOUT_VIEWMAINNAVRAILEXPANDEDTABS: {
                    if("layout/view_main_nav_rail_expanded_tabs_0".equals(tag)) {
                        // view_main_nav_rail_expanded_tabs builds a MainNavBinding, while the
                        // compact-tabs case above builds a NavRailCompactTabsBindingImpl.
                        return new MainNavBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_main_nav_rail_expanded_tabs is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutIds has no entry for layoutId, since every known layout either
        // returns or throws inside the switch. Null tells the caller that this mapper does not own
        // the layout.
        return null;
    }

    /**
     * The multi-root form. An empty array gives null at once. Otherwise, for a known layout, only
     * the first root is checked for a non-null tag, and for known and unknown layouts alike the
     * method then returns null because it builds no binding.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only views[0] is read; any later roots in the array are not inspected.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse lookup of a property id. SparseArray.get returns null for an id it lacks. For
     * example, 24 gives "vm", 0 gives "_all" and 26 gives null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        return BindingPropertyLookup.sKeys.get(localId);
    }

    /**
     * Looks up a tag string and returns the layout id, with both a null tag and an unknown tag
     * giving 0. For example, "layout-w860dp/activity_main_0" and "layout/activity_main_0" both
     * give R.layout.activity_main, while "layout/activity_main" without the _0 suffix gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // HashMap.get on a String key, so the match is exact and case-sensitive.
        Integer tmpVal = LayoutIdLookup.sKeys.get(tag);
        // The Integer is unboxed only after the null check. Unboxing a null would throw a
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * The property-id table. Id 0 is "_all", and ids 1 to 25 follow the names in ASCII order, so
     * an id's position depends on the full set of names.
     */
    public static class BindingPropertyLookup {
        /**
         * A capacity of 26 covers ids 0 to 25, one entry each with no gaps.
         */
        static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(26);

        static {
            // In the data-binding library, id 0 ("_all") stands for every property at once, as
            // used when a whole object is reported as changed.
            sKeys.put(0, "_all");
            sKeys.put(1, "banners");
            sKeys.put(2, "checked");
            sKeys.put(3, "dateLabel");
            sKeys.put(4, "icon");
            sKeys.put(5, "iconBgColor");
            sKeys.put(6, "iconTintColor");
            sKeys.put(7, "itemAlpha");
            sKeys.put(8, "itemEnabled");
            sKeys.put(9, "onBackClick");
            sKeys.put(10, "onCheckedChanged");
            sKeys.put(11, "onClick");
            sKeys.put(12, "onSearchClick");
            sKeys.put(13, "onSubscribeClick");
            sKeys.put(14, "onWriteReviewClick");
            sKeys.put(15, "pageDateVisible");
            sKeys.put(16, "pageTitle");
            sKeys.put(17, "showSearchAction");
            sKeys.put(18, "showSubtitle");
            sKeys.put(19, "subscribeBtnText");
            sKeys.put(20, "subscribed");
            sKeys.put(21, "subtitle");
            sKeys.put(22, "title");
            sKeys.put(23, "visible");
            sKeys.put(24, "vm");
            // 25 is the highest id, so any larger id passed to convertBrIdToString gives null.
            sKeys.put(25, "writeReviewVisible");
        }
    }
}
