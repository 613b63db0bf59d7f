/*
 * Shows up to nine images from a list of strings in a square-tile grid. It uses a two-column grid
 * for one, two or four images and a three-column grid for three and for five to nine. The
 * constructor inflates item_photos and caches every container, row and tile view. loadData must
 * then be called with the list and two horizontal insets, from which it derives one square tile
 * side per grid. For each count it shows the needed container, rows and tiles and hides the rest,
 * then sets sizes and gaps. It passes each string to WereWolfKilledApplication.displayImage in
 * list order, filling rows left to right.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;

import java.util.List;

public class ItemPhotos extends RelativeLayout {

    // 四张图片
    private LinearLayout image_4;

    /**
     * Rows of the two-column grid; hiding a row also hides the tiles inside it, so a branch only
     * has to set tile visibility within rows it shows.
     */
    private LinearLayout image_4_1;
    private LinearLayout image_4_2;

    /**
     * Tiles named by row then column; column-one tiles get fresh LinearLayout params, column-two
     * tiles reuse their existing params and gain a left margin.
     */
    private ImageView image_4_1_1;
    private ImageView image_4_1_2;
    private ImageView image_4_2_1;
    private ImageView image_4_2_2;

    // 九张图片
    private LinearLayout image_9;

    /**
     * Rows of the three-column grid; the third row is used only for seven to nine images.
     */
    private LinearLayout image_9_1;
    private LinearLayout image_9_2;
    private LinearLayout image_9_3;

    /**
     * Tiles named by row then column; the middle column gets margins on both sides, which form the
     * two gaps in a row.
     */
    private ImageView image_9_1_1;
    private ImageView image_9_1_2;
    private ImageView image_9_1_3;
    private ImageView image_9_2_1;
    private ImageView image_9_2_2;
    private ImageView image_9_2_3;
    private ImageView image_9_3_1;
    private ImageView image_9_3_2;
    private ImageView image_9_3_3;

    // 图片的宽高
    private int wh_4;
    /**
     * Square side in pixels for a tile of each grid; both are recomputed only when loadData gets a
     * non-empty list and otherwise keep their last values.
     */
    private int wh_9;

    /**
     * 图片的数据
     */
    private List<String> datas;

    /**
     * Delegates with null attributes, so the inflated layout alone sets up the view.
     */
    public ItemPhotos(Context context) {
        this(context, null);
    }

    public ItemPhotos(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root attaches the layout's views as children, which is what lets
        // the findViewById calls below succeed; each cast requires that id to be a LinearLayout or
        // ImageView in item_photos.
        LayoutInflater.from(context).inflate(R.layout.item_photos, this);

        image_4 = (LinearLayout) findViewById(R.id.image_4);
        image_9 = (LinearLayout) findViewById(R.id.image_9);

        image_4_1 = (LinearLayout) findViewById(R.id.image_4_1);
        image_4_2 = (LinearLayout) findViewById(R.id.image_4_2);
        image_4_1_1 = (ImageView) findViewById(R.id.image_4_1_1);
        image_4_1_2 = (ImageView) findViewById(R.id.image_4_1_2);
        image_4_2_1 = (ImageView) findViewById(R.id.image_4_2_1);
        image_4_2_2 = (ImageView) findViewById(R.id.image_4_2_2);

        image_9_1 = (LinearLayout) findViewById(R.id.image_9_1);
        image_9_2 = (LinearLayout) findViewById(R.id.image_9_2);
        image_9_3 = (LinearLayout) findViewById(R.id.image_9_3);
        image_9_1_1 = (ImageView) findViewById(R.id.image_9_1_1);
        image_9_1_2 = (ImageView) findViewById(R.id.image_9_1_2);
        image_9_1_3 = (ImageView) findViewById(R.id.image_9_1_3);
        image_9_2_1 = (ImageView) findViewById(R.id.image_9_2_1);
        image_9_2_2 = (ImageView) findViewById(R.id.image_9_2_2);
        image_9_2_3 = (ImageView) findViewById(R.id.image_9_2_3);
        image_9_3_1 = (ImageView) findViewById(R.id.image_9_3_1);
        image_9_3_2 = (ImageView) findViewById(R.id.image_9_3_2);
        image_9_3_3 = (ImageView) findViewById(R.id.image_9_3_3);
    }

    /**
     * d4 and d9 are multiplied by display density, so they are horizontal space in dp taken off
     * the screen width before it is split between two or three tiles. A null or empty list hides
     * both grids. A count above nine matches no branch, so only datas, wh_4 and wh_9 change and
     * the views keep their previous state.
     */
    public void loadData(List<String> datas, double d4, double d9) {

        if (datas != null && datas.size() != 0) {
            this.datas = datas;
            // Worked example: screen width 1080, density 3, d4 = 20 gives (1080 - 60) / 2 = 510
            // px; with d9 = 24, wh_9 = (1080 - 72) / 3 = 336 px. The int cast truncates any
            // fraction.
            wh_4 = (int) ((WereWolfKilledApplication.getScreenWidth(getContext()) - d4 * this.getContext().getResources().getDisplayMetrics().density) / 2);
            wh_9 = (int) ((WereWolfKilledApplication.getScreenWidth(getContext()) - d9 * this.getContext().getResources().getDisplayMetrics().density) / 3);
        } else {
            // Returning here leaves datas and the tile sizes from the previous call untouched.
            this.image_4.setVisibility(View.GONE);
            this.image_9.setVisibility(View.GONE);
            return;
        }

        // One image: only the first tile of the two-column grid, at single-tile size rather than
        // the full width.
        if (datas.size() == 1) {
            this.image_4.setVisibility(View.VISIBLE);
            this.image_9.setVisibility(View.GONE);
            this.image_4_1.setVisibility(View.VISIBLE);
            this.image_4_2.setVisibility(View.GONE);
            image_4_1_1.setVisibility(View.VISIBLE);
            image_4_1_2.setVisibility(View.GONE);
            // Fresh params carry no margin, which keeps the first column flush with the row start
            // and drops any margin set in the layout file.
            image_4_1_1.setLayoutParams(new LinearLayout.LayoutParams(wh_4, wh_4));
            WereWolfKilledApplication.displayImage(datas.get(0), image_4_1_1);
        } else if (datas.size() == 2) {
            this.image_4.setVisibility(View.VISIBLE);
            this.image_9.setVisibility(View.GONE);
            this.image_4_1.setVisibility(View.VISIBLE);
            this.image_4_2.setVisibility(View.GONE);
            image_4_1_1.setVisibility(View.VISIBLE);
            image_4_1_2.setVisibility(View.VISIBLE);
            image_4_1_1.setLayoutParams(new LinearLayout.LayoutParams(wh_4, wh_4));
            // image_4_1_2的need setMargins
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image_4_1_2.getLayoutParams();
            params.width = wh_4;
            params.height = wh_4;
            // A 2 dp gap, truncated: density 2.75 gives 5.5, so 5 px.
            params.setMargins((int) (2 * getResources().getDisplayMetrics().density), 0, 0, 0);
            image_4_1_2.setLayoutParams(params);
            WereWolfKilledApplication.displayImage(datas.get(0), image_4_1_1);
            WereWolfKilledApplication.displayImage(datas.get(1), image_4_1_2);
        } else if (datas.size() == 4) {
            this.image_4.setVisibility(View.VISIBLE);
            this.image_9.setVisibility(View.GONE);
            this.image_4_1.setVisibility(View.VISIBLE);
            this.image_4_2.setVisibility(View.VISIBLE);
            image_4_1_1.setVisibility(View.VISIBLE);
            image_4_1_2.setVisibility(View.VISIBLE);
            image_4_2_1.setVisibility(View.VISIBLE);
            image_4_2_2.setVisibility(View.VISIBLE);

            image_4_1_1.setLayoutParams(new LinearLayout.LayoutParams(wh_4, wh_4));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image_4_1_2.getLayoutParams();
            params.width = wh_4;
            params.height = wh_4;
            params.setMargins((int) (2 * getResources().getDisplayMetrics().density), 0, 0, 0);
            image_4_1_2.setLayoutParams(params);

            image_4_2_1.setLayoutParams(new LinearLayout.LayoutParams(wh_4, wh_4));

            // The second-row right tile gets the same size and left gap as image_4_1_2, keeping
            // both columns aligned.
            LinearLayout.LayoutParams p22 = (LinearLayout.LayoutParams) image_4_2_2.getLayoutParams();
            p22.width = wh_4;
            p22.height = wh_4;
            p22.setMargins((int) (2 * getResources().getDisplayMetrics().density), 0, 0, 0);
            image_4_2_2.setLayoutParams(p22);

            WereWolfKilledApplication.displayImage(datas.get(0), image_4_1_1);
            WereWolfKilledApplication.displayImage(datas.get(1), image_4_1_2);
            WereWolfKilledApplication.displayImage(datas.get(2), image_4_2_1);
            WereWolfKilledApplication.displayImage(datas.get(3), image_4_2_2);
        } else if (datas.size() == 3) {
            this.image_4.setVisibility(View.GONE);
            this.image_9.setVisibility(View.VISIBLE);
            this.image_9_1.setVisibility(View.VISIBLE);
            this.image_9_2.setVisibility(View.GONE);
            this.image_9_3.setVisibility(View.GONE);
            image_9_1_1.setVisibility(View.VISIBLE);
            image_9_1_2.setVisibility(View.VISIBLE);
            image_9_1_3.setVisibility(View.VISIBLE);
            image_9_1_1.setLayoutParams(new LinearLayout.LayoutParams(wh_9, wh_9));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image_9_1_2.getLayoutParams();
            params.width = wh_9;
            params.height = wh_9;
            // Margins on both sides of the middle tile make the two gaps; at density 2 that is 4
            // px each side, so the row is 3 * wh_9 + 8 px wide.
            params.setMargins((int) (2 * getResources().getDisplayMetrics().density), 0, (int) (2 * getResources().getDisplayMetrics().density), 0);
            image_9_1_2.setLayoutParams(params);

            image_9_1_3.setLayoutParams(new LinearLayout.LayoutParams(wh_9, wh_9));

            WereWolfKilledApplication.displayImage(datas.get(0), image_9_1_1);
            WereWolfKilledApplication.displayImage(datas.get(1), image_9_1_2);
            WereWolfKilledApplication.displayImage(datas.get(2), image_9_1_3);
        } else if (datas.size() == 5 || datas.size() == 6) {
            this.image_4.setVisibility(View.GONE);
            this.image_9.setVisibility(View.VISIBLE);
            this.image_9_1.setVisibility(View.VISIBLE);
            this.image_9_2.setVisibility(View.VISIBLE);
            this.image_9_3.setVisibility(View.GONE);

            image_9_1_1.setVisibility(View.VISIBLE);
            image_9_1_1.setLayoutParams(new LinearLayout.LayoutParams(wh_9, wh_9));

            WereWolfKilledApplication.displayImage(datas.get(0), image_9_1_1);

            image_9_1_2.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image_9_1_2.getLayoutParams();
            params.width = wh_9;
            params.height = wh_9;
            params.setMargins((int) (2 * getResources().getDisplayMetrics().density), 0, (int) (2 * getResources().getDisplayMetrics().density), 0);
            image_9_1_2.setLayoutParams(params);

            WereWolfKilledApplication.displayImage(datas.get(1), image_9_1_2);

            image_9_1_3.setVisibility(View.VISIBLE);
            image_9_1_3.setLayoutParams(new LinearLayout.LayoutParams(wh_9, wh_9));

            WereWolfKilledApplication.displayImage(datas.get(2), image_9_1_3);

            image_9_2_1.setVisibility(View.VISIBLE);
            image_9_2_1.setLayoutParams(new LinearLayout.LayoutParams(wh_9, wh_9));

            WereWolfKilledApplication.displayImage(datas.get(3), image_9_2_1);

            image_9_2_2.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) image_9_2_2.getLayoutParams();
            p2.width = wh_9;
            p2.height = wh_9;
            p2.setMargins((int) (2 * getResources().getDisplayMetrics().density), 0, (int) (2 * getResources().getDisplayMetrics().density), 0);
            image_9_2_2.setLayoutParams(p2);

            WereWolfKilledApplication.displayImage(datas.get(4), image_9_2_2);

            // Only the last tile of row two differs between five and six; for five it is hidden so
            // the row ends after the middle tile.
            if (datas.size() == 5) {
                image_9_2_3.setVisibility(View.GONE);
            } else if (datas.size() == 6) {
                image_9_2_3.setVisibility(View.VISIBLE);
                image_9_2_3.setLayoutParams(new LinearLayout.LayoutParams(wh_9, wh_9));
                WereWolfKilledApplication.displayImage(datas.get(5), image_9_2_3);
            }


        } else if (datas.size() == 7 || datas.size() == 8 || datas.size() == 9) {
            // Seven to nine images: all three rows shown, rows one and two always full, row three
            // holding the remaining one to three images.
            this.image_4.setVisibility(View.GONE);
            this.image_9.setVisibility(View.VISIBLE);
            this.image_9_1.setVisibility(View.VISIBLE);
            this.image_9_2.setVisibility(View.VISIBLE);
            this.image_9_3.setVisibility(View.VISIBLE);

            image_9_1_1.setVisibility(View.VISIBLE);
            image_9_1_1.setLayoutParams(new LinearLayout.LayoutParams(wh_9, wh_9));

            WereWolfKilledApplication.displayImage(datas.get(0), image_9_1_1);

            image_9_1_2.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image_9_1_2.getLayoutParams();
            params.width = wh_9;
            params.height = wh_9;
            params.setMargins((int) (2 * getResources().getDisplayMetrics().density), 0, (int) (2 * getResources().getDisplayMetrics().density), 0);
            image_9_1_2.setLayoutParams(params);

            WereWolfKilledApplication.displayImage(datas.get(1), image_9_1_2);

            image_9_1_3.setVisibility(View.VISIBLE);
            image_9_1_3.setLayoutParams(new LinearLayout.LayoutParams(wh_9, wh_9));

            WereWolfKilledApplication.displayImage(datas.get(2), image_9_1_3);

            image_9_2_1.setVisibility(View.VISIBLE);
            image_9_2_1.setLayoutParams(new LinearLayout.LayoutParams(wh_9, wh_9));

            WereWolfKilledApplication.displayImage(datas.get(3), image_9_2_1);

            image_9_2_2.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) image_9_2_2.getLayoutParams();
            p2.width = wh_9;
            p2.height = wh_9;
            p2.setMargins((int) (2 * getResources().getDisplayMetrics().density), 0, (int) (2 * getResources().getDisplayMetrics().density), 0);
            image_9_2_2.setLayoutParams(p2);

            WereWolfKilledApplication.displayImage(datas.get(4), image_9_2_2);

            image_9_2_3.setVisibility(View.VISIBLE);
            image_9_2_3.setLayoutParams(new LinearLayout.LayoutParams(wh_9, wh_9));

            WereWolfKilledApplication.displayImage(datas.get(5), image_9_2_3);

            image_9_3_1.setVisibility(VISIBLE);
            image_9_3_1.setLayoutParams(new LinearLayout.LayoutParams(wh_9, wh_9));

            WereWolfKilledApplication.displayImage(datas.get(6), image_9_3_1);

            // For seven, both remaining third-row tiles are hidden; eight shows only the middle
            // one; nine shows all three.
            if (datas.size() == 7) {
                image_9_3_2.setVisibility(GONE);
                image_9_3_3.setVisibility(GONE);
            } else if (datas.size() == 8) {
                image_9_3_2.setVisibility(VISIBLE);
                image_9_3_3.setVisibility(GONE);

                // Reusing the tile's params requires its parent to be a LinearLayout, or this cast
                // fails at run time.
                LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) image_9_3_2.getLayoutParams();
                p1.width = wh_9;
                p1.height = wh_9;
                p1.setMargins((int) (2 * getResources().getDisplayMetrics().density), 0, (int) (2 * getResources().getDisplayMetrics().density), 0);
                image_9_3_2.setLayoutParams(p1);

                WereWolfKilledApplication.displayImage(datas.get(7), image_9_3_2);
            } else if (datas.size() == 9) {
                image_9_3_2.setVisibility(VISIBLE);

                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) image_9_3_2.getLayoutParams();
                params1.width = wh_9;
                params1.height = wh_9;
                params1.setMargins((int) (2 * getResources().getDisplayMetrics().density), 0, (int) (2 * getResources().getDisplayMetrics().density), 0);
                image_9_3_2.setLayoutParams(params1);

                // Indexes 7 and 8 are valid here only because this branch is reached with exactly
                // nine items.
                WereWolfKilledApplication.displayImage(datas.get(7), image_9_3_2);

                image_9_3_3.setVisibility(VISIBLE);
                image_9_3_3.setLayoutParams(new LinearLayout.LayoutParams(wh_9, wh_9));

                WereWolfKilledApplication.displayImage(datas.get(8), image_9_3_3);
            }

        }
    }

}
