/*
 * Fills a consultation-detail row with the doctor's line, the theme, the description, the time and
 * up to nine photos. setData builds the doctor line with add, then fills the photo slots with
 * bindImages. It stores the comma-separated picture string in picList and attaches click handlers.
 * Each handler re-splits picList when it is clicked and opens the photo at its own position in
 * PhotoViewActivity. bindImages and the click handlers both use the same comma split, so slot N
 * always matches the Nth path.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvitro.myfamily.R;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.melvitro.myfamily.activity.PhotoViewActivity;
import com.melvitro.myfamily.model.HealthAskDetail;

import org.xutils.x;

public class HealthAskDetailHolder extends BaseViewHolder<HealthAskDetail> {

    private TextView timeView;
    private TextView docNameView;
    private TextView hospitalView;
    private TextView themeView;
    private TextView descriptionView;
    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private ImageView photoView4;
    private ImageView photoView5;
    private ImageView photoView6;
    private ImageView photoView7;
    private ImageView photoView8;
    private ImageView photoView9;
    /**
     * Holds the picture string from the last setData. Click handlers read it when the user taps,
     * not when the handler is attached, so a row that is later rebound opens the new row's photos.
     */
    private String picList = "";

    public HealthAskDetailHolder(ViewGroup parent) {
        super(parent, R.layout.item_health_ask_doc_record);
        timeView = (TextView) $(cn.smssdk.R.id.time);
        docNameView = (TextView) $(R.id.name);
        hospitalView = (TextView) $(R.id.hospital);
        themeView = (TextView) $(R.id.theme);
        descriptionView = (TextView) $(R.id.description);

        photoView1 = (ImageView) $(R.id.img1);
        photoView2 = (ImageView) $(R.id.img2);
        photoView3 = (ImageView) $(R.id.img3);
        photoView4 = (ImageView) $(R.id.img4);
        photoView5 = (ImageView) $(R.id.img5);
        photoView6 = (ImageView) $(R.id.img6);
        photoView7 = (ImageView) $(R.id.img7);
        photoView8 = (ImageView) $(R.id.img8);
        photoView9 = (ImageView) $(R.id.img9);
    }
    public static void hideImage(ImageView view) {
        view.setVisibility(View.GONE);
    }

    // viewNumber is 1-based and indexes the comma-separated picture list
    private void bindImageClick(ImageView view, int viewNumber) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splitting at tap time means a slot whose index is past the end of the current
                // list would throw. Only slots made visible by bindImages are meant to be tapped.
                String[] pathList = picList.split(",");
                openPhoto(pathList[viewNumber - 1]);
            }
        });
    }

    /**
     * Event code 101 is passed to PhotoViewActivity together with the image path. The activity is
     * started from the application context through ActivityUtils.
     */
    private void openPhoto(String path) {
        Intent intent = new Intent(x.app(), PhotoViewActivity.class);
        intent.putExtra("image", path);
        intent.putExtra("event", 101);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Shows the first N photo slots and hides the rest, where N is the number of comma-separated
     * paths. A null or empty string returns before any slot is touched. More than nine paths match
     * no case, so the slots are left unchanged.
     */
    private void bindImages(String picList) {
        if (ObjectUtils.isEmpty(picList)) {
            return;
        }
        String[] pics = picList.split(",");
        switch (pics.length) {
            // Reachable when the string holds only separators: "," split on commas gives an empty
            // array because String.split drops trailing empty strings.
            case 0:
                hideImage(photoView1);
                hideImage(photoView2);
                hideImage(photoView3);
                hideImage(photoView4);
                hideImage(photoView5);
                hideImage(photoView6);
                hideImage(photoView7);
                hideImage(photoView8);
                hideImage(photoView9);
                break;
            case 1:
                loadImage(photoView1, pics[0]);

                hideImage(photoView2);
                hideImage(photoView3);
                hideImage(photoView4);
                hideImage(photoView5);
                hideImage(photoView6);
                hideImage(photoView7);
                hideImage(photoView8);
                hideImage(photoView9);
                break;
            case 2:
                loadImage(photoView1, pics[0]);
                loadImage(photoView2, pics[1]);

                hideImage(photoView3);
                hideImage(photoView4);
                hideImage(photoView5);
                hideImage(photoView6);
                hideImage(photoView7);
                hideImage(photoView8);
                hideImage(photoView9);
                break;
            case 3:
                loadImage(photoView1, pics[0]);
                loadImage(photoView2, pics[1]);
                loadImage(photoView3, pics[2]);

                hideImage(photoView4);
                hideImage(photoView5);
                hideImage(photoView6);
                hideImage(photoView7);
                hideImage(photoView8);
                hideImage(photoView9);
                break;
            case 4:
                loadImage(photoView1, pics[0]);
                loadImage(photoView2, pics[1]);
                loadImage(photoView3, pics[2]);
                loadImage(photoView4, pics[3]);

                hideImage(photoView5);
                hideImage(photoView6);
                hideImage(photoView7);
                hideImage(photoView8);
                hideImage(photoView9);
                break;
            case 5:
                loadImage(photoView1, pics[0]);
                loadImage(photoView2, pics[1]);
                loadImage(photoView3, pics[2]);
                loadImage(photoView4, pics[3]);
                loadImage(photoView5, pics[4]);

                hideImage(photoView6);
                hideImage(photoView7);
                hideImage(photoView8);
                hideImage(photoView9);
                break;
            case 6:
                loadImage(photoView1, pics[0]);
                loadImage(photoView2, pics[1]);
                loadImage(photoView3, pics[2]);
                loadImage(photoView4, pics[3]);
                loadImage(photoView5, pics[4]);
                loadImage(photoView6, pics[5]);

                hideImage(photoView7);
                hideImage(photoView8);
                hideImage(photoView9);
                break;
            case 7:
                loadImage(photoView1, pics[0]);
                loadImage(photoView2, pics[1]);
                loadImage(photoView3, pics[2]);
                loadImage(photoView4, pics[3]);
                loadImage(photoView5, pics[4]);
                loadImage(photoView6, pics[5]);
                loadImage(photoView7, pics[6]);

                hideImage(photoView8);
                hideImage(photoView9);
                break;
            case 8:
                loadImage(photoView1, pics[0]);
                loadImage(photoView2, pics[1]);
                loadImage(photoView3, pics[2]);
                loadImage(photoView4, pics[3]);
                loadImage(photoView5, pics[4]);
                loadImage(photoView6, pics[5]);
                loadImage(photoView7, pics[6]);
                loadImage(photoView8, pics[7]);

                hideImage(photoView9);
                break;
            case 9:
                loadImage(photoView1, pics[0]);
                loadImage(photoView2, pics[1]);
                loadImage(photoView3, pics[2]);
                loadImage(photoView4, pics[3]);
                loadImage(photoView5, pics[4]);
                loadImage(photoView6, pics[5]);
                loadImage(photoView7, pics[6]);
                loadImage(photoView8, pics[7]);
                loadImage(photoView9, pics[8]);
                break;
        }
    }
    /**
     * Makes the slot visible before binding, so a slot hidden by an earlier bind is shown again
     * when it gets a path. The xUtils image loader fetches the path into the view.
     */
    public static void loadImage(ImageView imageView, String path) {
        imageView.setVisibility(View.VISIBLE);
        x.image().bind(imageView, path);
    }

    /**
     * Joins the non-empty parts with " | " and skips null or empty ones, so no separator is left
     * dangling. For example, ("Cardiology", "", "City Hospital") gives "Cardiology | City
     * Hospital", and three empty parts give "".
     */
    private String add(String text1, String text2, String add) {
        StringBuilder text = new StringBuilder(ObjectUtils.isEmpty(text1) ? "" : text1);
        if (!ObjectUtils.isEmpty(text2)) {
            if (!ObjectUtils.isEmpty(text)) {
                text.append(" | ");
            }
            text.append(text2);
        }
        if (!ObjectUtils.isEmpty(add)) {
            if (!ObjectUtils.isEmpty(text)) {
                text.append(" | ");
            }
            text.append(add);
        }
        return text.toString();
    }
    @Override
    public void setData(HealthAskDetail data) {
        super.setData(data);
        docNameView.setText(data.getDocName());
        // The order is department, duty, then hospital, which differs from the argument names of
        // add.
        hospitalView.setText(add(data.getDepartment(), data.getDuty(), data.getHospital()));
        themeView.setText(data.getTheme());
        // Happen time and description are joined with a single space, so a null value shows as the
        // text "null".
        descriptionView.setText(data.getHappenTime() + " " + data.getDescription());
        timeView.setText(data.getTime());
        bindImages(data.getPic());
        // Assigned after bindImages has run. The click handlers read this field only when tapped,
        // so the order within setData does not change what they open.
        picList = data.getPic();

        bindImageClick(photoView1, 1);
        bindImageClick(photoView2, 2);
        bindImageClick(photoView3, 3);
        bindImageClick(photoView4, 4);
        bindImageClick(photoView5, 5);
        bindImageClick(photoView6, 6);
        bindImageClick(photoView7, 7);
        bindImageClick(photoView8, 8);
        bindImageClick(photoView9, 9);
    }
}
