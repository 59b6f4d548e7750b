/*
 * Shows catalog entries as tappable rows, as many as fit the screen height, and swaps in new
 * random entries on a timer. onCreate reads options from the intent extras, sizes the row arrays,
 * resolves preferred package names to catalog indices, builds the rows and fills them once through
 * showRandomAds. A repeating Timer calls showRandomAds again on the UI thread, and a second Timer
 * reveals the close bar after a delay. loadedIndices carries each slot's previous index between
 * refreshes, and each row's tag holds its current index for the click listener.
 */
package com.norritec.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b3.LinkUtil;
import c3.AdsCatalog;
import c3.AdsColors;

import com.norritec.passmate.R;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import m3.AdsItem;

public class Activity_ads_wall extends Activity
{
    /**
     * Each view array has slotCount entries, one per row, filled by addRow(i).
     */
    ImageView[] images;
    TextView[] titles;
    TextView[] subtitles;

    LinearLayout[] textLayouts;

    LinearLayout[] rowLayouts;


    AdsColors colors;
    AdsCatalog catalog;
    Context context = this;
    Animation fadeAnimation;

    final String tag = "ads";

    LinearLayout adsContainer;
    Timer refreshTimer;
    RefreshTask refreshTask;
    boolean started = false;
    int slotCount;

    int intervalSeconds = 8;
    int delaySeconds = 4;
    String[] preferPackages;


    Timer closeBarTimer;
    ShowCloseBarTask closeBarTask;
    LinearLayout bottomLayout;

    boolean usePreferred;
    boolean englishOnly = true;           //only show English app

    /**
     * Catalog index each slot showed last, or -1; before the first fill it holds the resolved
     * preferred indices.
     */
    int loadedIndices[];    //already loaded

    /**
     * Catalog index each slot shows in the current fill.
     */
    int shownIndices[];



    public void findViews()
    {
        adsContainer = findViewById(R.id.ads_container);
        bottomLayout = findViewById(R.id.close_bar);

    }

    /**
     * Converts dp to pixels with the display density, truncating; e.g. 15 dp at density 2.0 gives
     * 30 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * RESULT_OK replaces the RESULT_CANCELED set in onCreate.
     */
    public void OnImageClose_Click(View v)
    {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back is consumed on key-down and does nothing, so the result stays
                    // RESULT_CANCELED until the close handler runs.
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void showCloseBar()
    {
        bottomLayout.setVisibility(View.VISIBLE);
        // Cancelling here makes the fixed-rate close-bar task act once: its first run shows the
        // bar and stops the timer.
        if (closeBarTask != null) closeBarTask.cancel();
        if (closeBarTimer != null) closeBarTimer.cancel();
        closeBarTask = null;
        closeBarTimer = null;

    }


    public int indexOfPackage(String s )
    {
        int index = -1;
        for (int i=0;i<catalog.items.size();i++)
        {
            // The match ignores case and the loop does not stop early, so with repeated package
            // names the last matching index wins; -1 means not found.
            if (s.equalsIgnoreCase(catalog.items.get(i).packageName))
                index=i;
        }
        return index;
    }

    public void showRandomAds()
    {

        int s = catalog.items.size();
        // Seeded from the clock on every call.
        Random rand = new Random(System.currentTimeMillis());


        for(int i=0;i<slotCount;i++)
        {
            if(usePreferred==true)  //use preferred packages
            {
                // On the first call, preferred slots reuse the indices resolved in onCreate as
                // they are; a preferred package not in the catalog gets a random entry.
                if (i < Math.min(slotCount,preferPackages.length) && loadedIndices[i] != -1)  //1st use preferred packages
                {
                    // Random picks in later slots compare against this index, so they do not
                    // repeat it.
                    shownIndices[i] = loadedIndices[i];
                }
                else
                {
                    //choose next  image, can't choose same, also can't choose  loaded image
                    while(true)
                    {
                        // Redraws until the index is unused by slots 0..i-1 and differs from what
                        // this slot showed last; on the first fill loadedIndices[i] is -1 here, so
                        // only the first test matters. The loop ends only once such an index is
                        // drawn from the catalog.
                        shownIndices[i] = rand.nextInt(s);
                        //can't choose same
                        boolean choosen = false;
                        for(int j=0;j<i;j++)
                        {
                            if(shownIndices[i]==shownIndices[j])
                                choosen = true;
                        }
                        if(loadedIndices[i]==shownIndices[i])
                            choosen = true;

                        if(choosen==false)
                            break;
                    }
                }
            }
            else  //use random indices
            {
                //choose next  image, can't choose same, also can't choose  loaded image
                while(true)
                {
                    // Same rejection rule: e.g. if slot 0 showed 5 before, slot 0 redraws on 5,
                    // and slot 1 redraws on whatever slot 0 just took.
                    shownIndices[i] = rand.nextInt(s);
                    //can't choose same
                    boolean choosen = false;
                    for(int j=0;j<i;j++)
                    {
                        if(shownIndices[i]==shownIndices[j])
                            choosen = true;
                    }
                    if(loadedIndices[i]==shownIndices[i])
                        choosen = true;

                    if(choosen==false)
                        break;
                }
            }

            // Storing the pick makes the next refresh avoid it for this slot, and the row tag is
            // what itemClickListener reads to find the catalog entry.
            loadedIndices[i] = shownIndices[i];
            rowLayouts[i].setTag(shownIndices[i]);
        }


        // A second pass updates views only after all indices are settled, restarting the fade on
        // the image and both texts.
        for (int i=0;i<slotCount;i++)
        {
            AdsItem item = catalog.items.get(shownIndices[i]);
            rowLayouts[i].setBackgroundColor(colors.backgroundColor());
            images[i].setImageResource(item.icon);
            titles[i].setText(item.title);
            subtitles[i].setText(item.description);

            images[i].startAnimation(fadeAnimation);
            titles[i].startAnimation(fadeAnimation);
            subtitles[i].startAnimation(fadeAnimation);
        }
        // Preferred packages apply to the first fill only; timer refreshes are fully random.
        usePreferred = false;
    }

    public void refreshAds()
    {
        showRandomAds();
    }


    class RefreshTask extends TimerTask
    {
        @Override
        public void run() {
            // Timer threads must not touch views, so the refresh is posted to the UI thread.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    refreshAds();
                }
            });
        }
    }


    class ShowCloseBarTask extends TimerTask
    {
        @Override
        public void run() {
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    showCloseBar();
                }
            });
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The tag is the catalog index set by showRandomAds; out-of-range values are ignored
            // before opening the entry's link.
            int i = (int) v.getTag();
            if (i<0 || i>= catalog.items.size())
                return;

            AdsItem item = catalog.items.get(i);

            LinkUtil.open(context, item.link);
        }
    };

    public  void addRow(int i)
    {
        //empty line
        LinearLayout empty_layout = new LinearLayout(this);
        empty_layout.setOrientation(LinearLayout.VERTICAL);
        // A 15 dp spacer precedes every 50 dp row, giving the 65 dp per slot that onCreate divides
        // by.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(15) );
        empty_layout.setLayoutParams(param);
        adsContainer.addView(empty_layout);


        rowLayouts[i] = new LinearLayout(this);
        rowLayouts[i].setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50) );
        rowLayouts[i].setLayoutParams( param2 );
        rowLayouts[i].setPadding( dpToPx(8),0,dpToPx(8),0); //left,top,right,bottom
        rowLayouts[i].setBackgroundColor( Color.TRANSPARENT );
        rowLayouts[i].setOnClickListener(itemClickListener);


        //image
        images[i] = new ImageView(context);
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams( dpToPx(44), dpToPx(44) );
        param3.gravity =  Gravity.CENTER_VERTICAL;
        images[i].setLayoutParams( param3 );
        rowLayouts[i].addView(images[i]);
        images[i].setFocusable(false);

        //title/subtitle layout
        textLayouts[i] =  new LinearLayout(context);
        textLayouts[i].setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        param4.gravity = Gravity.CENTER_VERTICAL;
        textLayouts[i].setLayoutParams(param4);
        textLayouts[i].setPadding(dpToPx(8),0,0,0); //left,top,right,bottom
        rowLayouts[i].addView(textLayouts[i]);
        textLayouts[i].setFocusable(false);


        //title
        titles[i] = new TextView(context);
        LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        titles[i].setLayoutParams(param5);
        titles[i].setText("");
        titles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titles[i].setTypeface(null, Typeface.BOLD);
        textLayouts[i].addView(titles[i]);
        titles[i].setTextColor( colors.textColor() );
        titles[i].setFocusable(false);

        //subtitle
        subtitles[i] = new TextView(context);
        LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
        subtitles[i].setLayoutParams(param6);
        subtitles[i].setText("");
        subtitles[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textLayouts[i].addView(subtitles[i]);
        subtitles[i].setTextColor( colors.textColor() );
        subtitles[i].setFocusable(false);


        adsContainer.addView(rowLayouts[i]);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.activity_ads_wall );
        findViews();
        // Default result until the close handler sets RESULT_OK.
        setResult(RESULT_CANCELED);

        Intent data = getIntent();
        Bundle b = data.getExtras();

        if (b != null)
        {
            // Missing extras keep the field defaults: 4 s close delay, 8 s refresh, no preferred
            // packages, English-only catalog.
            delaySeconds = b.getInt("DelayCloseButton", 4);
            intervalSeconds = b.getInt("TimerIntervalChange",8 );
            preferPackages = b.getStringArray( "PreferPackageArray");
            englishOnly = b.getBoolean("PackageEnglishOnly", true);
        }
        catalog = new AdsCatalog(englishOnly);
        colors = new AdsColors( AdsColors.Scheme.LIGHT_GRAY );


        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display .getMetrics(outMetrics);


        DisplayMetrics displayMetrics  = context.getResources().getDisplayMetrics();
        float dip_density = (displayMetrics.density);

        // Pixel size divided by density gives the screen size in dp.
        float dp_h = outMetrics.heightPixels /dip_density;
        float dp_w = outMetrics.widthPixels /dip_density;
        Log.v(tag,"screen size=" + outMetrics.widthPixels + " x  "+ outMetrics.heightPixels  +"DP " +dp_w + " x " + dp_h);


        // Rows that fit: screen height in dp minus 32, divided by 65 dp per slot, truncated; e.g.
        // 640 dp gives (640-32)/65 = 9.35, so 9 rows.
        slotCount = (int)(  (dp_h-32)/65.0 );

        images = new ImageView[slotCount];
        titles = new TextView[slotCount];
        subtitles = new TextView[slotCount];

        textLayouts =  new LinearLayout[slotCount];
        rowLayouts = new LinearLayout[slotCount];

        loadedIndices = new int[slotCount];
        shownIndices = new int[slotCount];


        //build loaded indices
        if (preferPackages == null)
        {
            //set to invalid index , first time display, always random
            for(int i=0; i<slotCount; i++)
                loadedIndices[i] = -1;
            // -1 in every slot means the first fill has no previous index to avoid and nothing
            // preferred.
            usePreferred = false;
        }
        else
        {
            //build preferred indices
            int min = Math.min( slotCount, preferPackages.length);
            // Each of the first min slots gets its preferred package's catalog index, or -1 when
            // the name is not found; slots beyond the list get -1.
            for (int i=0; i<slotCount; i++)
            {
                if (i< min)
                {
                    int index = indexOfPackage(preferPackages[i]);
                    if(index!=-1)
                        loadedIndices[i] = index;
                    else
                        loadedIndices[i] = -1; //not in the catalog, random
                }
                else
                {
                    loadedIndices[i] = -1; //always random
                }
            }
            usePreferred = true;
        }

        //find animation resource
        fadeAnimation = AnimationUtils.loadAnimation(this,  R.anim.fade);

        //build layout
        for(int i=0;i<slotCount;i++)
            addRow(i);

        //show image
        showRandomAds();

        //make sure only required once.
        if (started == false)
        {
            // The started flag is what onDestroy checks before cancelling the refresh timer.
            started = true;
            refreshTimer = new Timer();
            refreshTask = new RefreshTask();
            // The first refresh comes one interval after creation, then every interval; with the
            // default 8 s, at 8 s, 16 s and so on.
            refreshTimer.scheduleAtFixedRate(refreshTask, intervalSeconds*1000,intervalSeconds*1000);
        }

        //close button
        if( delaySeconds != 0 )
        {
            // Hidden now and shown by the first run of the close-bar task after delaySeconds;
            // showCloseBar then cancels the repeat.
            bottomLayout.setVisibility(View.GONE);
            closeBarTimer = new Timer();
            closeBarTask = new ShowCloseBarTask();
            closeBarTimer.scheduleAtFixedRate( closeBarTask,delaySeconds*1000,delaySeconds * 1000);
        }
        else
        {
            // A delay of 0 shows the close bar at once and starts no timer.
            bottomLayout.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Both timers are cancelled so no task posts view updates after the activity is gone.
        if (started==true)
        {
            refreshTimer.cancel();
            refreshTask.cancel();
            started = false;
        }
        if (closeBarTimer != null)
        {
            if (closeBarTimer != null) closeBarTimer.cancel();
            if (closeBarTask != null) closeBarTask.cancel();
        }
    }
}
