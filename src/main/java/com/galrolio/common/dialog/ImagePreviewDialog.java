/*
 * setImageInfo must be called before the dialog is shown. onActivityCreated then builds a pager
 * that makes one ImageView per page and asks the listener to load it, keeps a "n/count" label in
 * step, and wires the delete button.
 */
package com.galrolio.common.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrolio.common.R;

/**
 * Full-screen pager over count images, opened at startPosition. The listener loads each page's image
 * and hears the delete button, which shows only when showDelete is set. Tapping an image closes it.
 */
public class ImagePreviewDialog extends AbsDialogFragment {

    private int mCount;
    private int mStartPosition;
    private boolean mShowDelete;
    private ActionListener mActionListener;

    /**
     * The listener is required: loadImage and onDeleteClick are called on it directly.
     */
    public void setImageInfo(int count, int startPosition, boolean showDelete, ActionListener actionListener) {
        mCount = count;
        mStartPosition = startPosition;
        mShowDelete = showDelete;
        mActionListener = actionListener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_image_preview;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog_fullscreen;
    }

    @Override
    protected boolean shouldDismissOnBack() {
        return true;
    }

    @Override
    protected void initWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ViewPager viewPager = rootView.findViewById(R.id.vp_preview);
        final TextView position = rootView.findViewById(R.id.tv_preview_position);
        View delete = rootView.findViewById(R.id.btn_preview_delete);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mCount;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int pos) {
                // The pager creates pages on demand, so loadImage is called again when a page is
                // re-created after being destroyed.
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dismiss());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mActionListener.loadImage(imageView, pos);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // 1-based label: page 2 of 5 shows "3/5".
                position.setText((pos + 1) + "/" + mCount);
            }
        });
        viewPager.setCurrentItem(mStartPosition, false);
        // Set directly because no page-change callback comes when the start page is already the
        // current one, such as position 0.
        position.setText((mStartPosition + 1) + "/" + mCount);
        delete.setVisibility(mShowDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            // The index is read before dismiss, while the pager still holds it.
            mActionListener.onDeleteClick(viewPager.getCurrentItem());
            dismiss();
        });
    }

    public interface ActionListener {
        void loadImage(ImageView imageView, int position);

        void onDeleteClick(int position);
    }
}
