/*
 * Builds the rows of a category popup list, one per Category, each showing the category's name and
 * a small type label whose text is the category's catName and whose background color depends on
 * its catId. The list is held by reference and can be swapped with updateList, which tells the
 * attached view to redraw. getView builds a fresh row on every call, so no state passes from one
 * row to the next. The isNext flag is read while drawing to set the visibility of the row's arrow
 * image.
 */
package net.lorvorix.app.mainPage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import net.lorvorix.app.R;
import net.lorvorix.app.mainPage.bean.Category;
import net.lorvorix.app.utils.Options;

public class CatePopAdapter extends BaseAdapter {

    private Context context;
    private ImageLoader imageLoader;
    private List<Category> list;

    private DisplayImageOptions options;

    public boolean isNext() {
        return isNext;
    }

    public void setNext(boolean isNext) {
        this.isNext = isNext;
    }

    /**
     * Read by getView when it sets the arrow image's visibility; it has no effect on rows already
     * drawn until the list redraws.
     */
    private boolean isNext;

    public CatePopAdapter(Context context, List<Category> list) {
        this.context = context;
        this.list = list;
        this.options = Options.getListOptions();
        imageLoader=ImageLoader.getInstance();
    }
    /**
     * Keeps the given list itself rather than a copy, then calls notifyDataSetChanged so the popup
     * asks for the new count and rows.
     */
    public void updateList(List<Category> list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across updateList calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Category cat = list.get(position);
        // A new row is inflated every time and convertView is ignored, so each row starts from the
        // layout's defaults.
        View view = View.inflate(context, R.layout.cate_pop_list_item, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_pop_item_content);
        tvContent.setText(list.get(position).getName());
        TextView ivOpen = (TextView) view.findViewById(R.id.type_icon);
        ivOpen.setText(cat.getCatName());
        // catId 0 to 6 pick cate_type0 to cate_type6, so catId 3 gets cate_type3. Any other id
        // sets no color and keeps the layout's default background.
        switch (cat.getCatId()) {
            case 0:
                ivOpen.setBackgroundColor(context.getResources().getColor(R.color.cate_type0));
                break;
            case 1:
                ivOpen.setBackgroundColor(context.getResources().getColor(R.color.cate_type1));
                break;
            case 2:
                ivOpen.setBackgroundColor(context.getResources().getColor(R.color.cate_type2));
                break;
            case 3:
                ivOpen.setBackgroundColor(context.getResources().getColor(R.color.cate_type3));
                break;
            case 4:
                ivOpen.setBackgroundColor(context.getResources().getColor(R.color.cate_type4));
                break;
            case 5:
                ivOpen.setBackgroundColor(context.getResources().getColor(R.color.cate_type5));
                break;
            case 6:
                ivOpen.setBackgroundColor(context.getResources().getColor(R.color.cate_type6));
                break;
        }
        ImageView ivToRight = (ImageView) view.findViewById(R.id.tv_pop_item_to_right);
        // Both branches set GONE, so the arrow image is hidden whatever isNext holds.
        if (isNext) {
            ivToRight.setVisibility(View.GONE);
        }else{
            ivToRight.setVisibility(View.GONE);
        }
        return view;
    }

}
