/*
 * Shows a usage statistics screen as a RecyclerView whose first row is an ad, second a chart, and
 * each further row one stored app record with icon, name and launch count. The "position" extra
 * picks the ad slots: 48 selects slots 48 and 49, any other value 50 and 51. Both are preloaded in
 * onCreate, the first is shown in the top row and released on destroy, and the second is shown on
 * exit. onCreate finishes at once if the screen was shown under 10 seconds ago, the device is
 * locked or LockState.isShowing is set; otherwise it stores the show times. The adapter is rebuilt
 * on each resume, so records are reloaded from the store every time.
 */
package max.better.utility.alarm.out.statistic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.alarm.BaseActivity;
import com.a.alarm.cinalarm.ad.core.callback.AdListener;
import com.a.alarm.cinalarm.bean.LocationInfoBean;
import com.a.alarm.cinalarm.service.AdSupportService;
import com.a.alarm.clockas.prefs.PrefsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import max.better.utility.alarm.R;
import max.better.utility.alarm.main.AppRecord;
import max.better.utility.alarm.main.MainActivity;
import max.better.utility.alarm.out.lock.LockChecker;
import max.better.utility.alarm.out.lock.LockState;
import max.better.utility.alarm.ui.StatisticalFragment;

/**
 * This activity shows the app usage statistics.
 */
public class ResultActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private PackageManager packageManager;

    /**
     * Defaults to 48; any other value from the intent selects slots 50 and 51 throughout this
     * class.
     */
    private int launchPosition = 48;

    /**
     * A non-Activity context such as a service or receiver has no task to join, so
     * FLAG_ACTIVITY_NEW_TASK is added; startActivity from such a context needs it.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra("position", position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields 48, which the analytics event below tags as "unlock".
        launchPosition = getIntent().getIntExtra("position", 48);
        // Ads are requested before the early-finish check, so they load even when the screen
        // closes right away.
        if (launchPosition == 48) {
            AdSupportService.loadAd(48);
            AdSupportService.loadAd(49);
        } else {
            AdSupportService.loadAd(50);
            AdSupportService.loadAd(51);
        }
        long lastShowTime = PrefsHelper.getLastShowTime(getApplicationContext());
        // Shown at most once every 10 seconds, and not while locked
        if( System.currentTimeMillis() - lastShowTime < 10*1000 || LockChecker.isLocked( getApplicationContext())|| LockState.isShowing) {
            this.finish();
            // Without this return the rest of onCreate would build the layout and log an entry for
            // an activity that is already finishing.
            return;
        }
        // Times are stored only once the screen is really shown, so a skipped launch does not push
        // the 10-second window forward.
        PrefsHelper.setLastShowTime(getApplicationContext(),System.currentTimeMillis());
        PrefsHelper.setLastStatisticTime(getApplicationContext(),System.currentTimeMillis());
        setContentView(recyclerView = new RecyclerView(getApplicationContext()));

        final ActionBar actionBar = getSupportActionBar();
        // The result is not null-checked, so the theme must supply an action bar or this throws.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.usage_statistics);

        packageManager = getPackageManager();

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getApplicationContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.item_decoration));
        recyclerView.addItemDecoration(dividerItemDecoration);

        LocationInfoBean locationInfoBean =  new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("country",locationInfoBean.getCountry());
        // Tags the entry with the country and with "unlock" for position 48 or "apkclean" for any
        // other.
        map.put("position",launchPosition == 48?"unlock" : "apkclean");
        MobclickAgent.onEvent(this,"enter_StatisticResultActivity_activity_count",map);
        try {
            Log.e("Alarm Clock coutent", "time" + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e("Alarm Clock coutent", "time" + Math.random());
        }   
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes to MainActivity, finishes this screen, then shows the exit ad; super
                // still receives the item.
                startActivity(new Intent(this, MainActivity.class));

                finish();
                showExitAd();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before the default handling finishes this activity; the exit ad
        // is shown after.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        showExitAd();
    }

    /**
     * Rows map as position 0 to the ad (view type 0), 1 to the chart (type 1) and p ≥ 2 to
     * usages[p - 2], hence a count of records plus 2. With 3 records there are 5 rows and row 4
     * shows usages[2].
     */
    private void setupAdapter() {
        final List<AppRecord> usages = UsageStats.loadUsage(getApplicationContext());
        if (recyclerView != null) {
            final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter
                    = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // The ad holder receives launchPosition to pick slot 48 or 50; usage holders
                    // share the activity's PackageManager.
                    return viewType == 0 ? new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_ad, parent, false), launchPosition) :
                            viewType == 1?
                                    new ChartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_result_chart, parent, false)):
                                    new UsageViewHolder(LayoutInflater.from(parent.getContext()).
                                    inflate(R.layout.item_app_result_usage, parent, false), packageManager);
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    final int type = getItemViewType(position);
                    // The chart row (type 1) has nothing to bind here.
                    if (type == 0) { //广告
                        ((AdViewHolder)holder).bindAd();
                    } else if(type != 1) {
                        final AppRecord record = usages.get(position - 2);
                        ((UsageViewHolder)holder).bind(record);
                        ((UsageViewHolder)holder).rowView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View view) {
                                // If showAd for slot 8 returns true, the app opens only when the
                                // ad closes, after which slot 8 is released and reloaded; if it
                                // returns false, the app opens at once.
                                if(!AdSupportService.showAd(8, view.getContext(), new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        StatisticalFragment.openApp(view.getContext(),record.getPackageName());
                                        AdSupportService.releaseAd(8);
                                        AdSupportService.loadAd( 8 );
                                    }
                                })) {
                                    StatisticalFragment.openApp(view.getContext(),record.getPackageName());
                                }

                            }
                        });
                    }
                }

                @Override
                public int getItemCount() {
                    return usages.size() + 2;
                }

                @Override
                public int getItemViewType(int position) {
                    if(position == 0) return 0;
                    if(position == 1) return 1;
                    else return 2;
                }
            };
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Posting defers reading records and building the adapter until after onResume returns;
        // each resume installs a fresh adapter over the old one.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ResultActivity.this.setupAdapter();
            }
        });
        try {
            Log.e("Alarm Clock coutent", "time" + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e("Alarm Clock coutent", "time" + Math.random());
        }   
    }


    @Override
    protected void onDestroy() {
        // Only the in-list slot, 48 or 50, is released here; the exit slots are released in their
        // close listeners.
        AdSupportService.releaseAd(launchPosition == 48 ? 48 : 50);
        super.onDestroy();
        try {
            Log.e("Alarm Clock coutent", "time" + Math.random());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.e("Alarm Clock coutent", "time" + Math.random());
        }   
    }

    /**
     * The exit slot is 49 for position 48 and 51 otherwise; on close it is released and loaded
     * again for the next exit. The boolean from showAd is ignored.
     */
    private void showExitAd(){
        if(launchPosition == 48) {
            AdSupportService.showAd(49, getApplicationContext(), new AdListener() {
                @Override
                public void onAdClosed() {
                    AdSupportService.releaseAd(49);
                    AdSupportService.loadAd(49);
                }
            });
        } else {
            AdSupportService.showAd(51, getApplicationContext(), new AdListener() {
                @Override
                public void onAdClosed() {
                    AdSupportService.releaseAd(51);
                    AdSupportService.loadAd(51);
                }
            });
        }
    }

    /**
     * This class holds the views of a single usage item
     */
    public static class UsageViewHolder extends RecyclerView.ViewHolder {

        ImageView logoView;
        TextView nameView;
        TextView launchCountView;
        View rowView;
        private final PackageManager packageManager;

        public UsageViewHolder(View v, PackageManager packageManager) {
            super(v);
            rowView = v;
            logoView = rowView.findViewById(R.id.logo);
            nameView = rowView.findViewById(R.id.app_name);
            launchCountView = rowView.findViewById(R.id.launch_count);
            this.packageManager = packageManager;
        }

        /**
         * Binds the views.
         *
         * @param usageRecord the usage record.
         */
        void bind(AppRecord usageRecord) {
            try{

                // If the package is gone, the name and icon are cleared, so a recycled view shows
                // none of the app it showed before. The count is still set.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(usageRecord.getPackageName(), PackageManager.GET_META_DATA);
                nameView.setText(packageManager.getApplicationLabel(applicationInfo));

                logoView.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));

            } catch(PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                nameView.setText(null);
                logoView.setImageDrawable(null);
            }
            // Concatenating with "" turns the int into text; passing the int itself would make
            // setText read it as a string resource id.
            launchCountView.setText("" + usageRecord.getLaunchCount());
        }
    }

    /**
     * Keeps the ad container and launch position; bindAd fills the container with slot 48 for
     * position 48 and slot 50 for any other.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        private final int position;
        private final FrameLayout adContainer;

        public AdViewHolder(final View rowView, final int launchPosition) {
            super(rowView);
            adContainer = rowView.findViewById(R.id.ad_container);
            position = launchPosition;
        }

        public void bindAd(){
            if(position == 48) {
                AdSupportService.showAdInContainer(48, adContainer);
            } else {
                AdSupportService.showAdInContainer(50, adContainer);
            }
        }
    }


    /**
     * Holds no view references and is never bound; the chart row shows its inflated layout as is.
     */
    public static class ChartViewHolder extends RecyclerView.ViewHolder {

        public ChartViewHolder(View v) {
            super(v);
        }
    }
}
