/*
 * A PagerAdapter over pages that are built in advance and added once with addView, then reused.
 * instantiateItem and destroyItem find a page by matching its type's index to the position, not by
 * list order. They attach or detach that same instance. isViewFromObject treats two pages as the
 * same when their types are equal.
 */
package com.lorvono.xdzl.ui.views.live;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvono.xdzl.constants.Actions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LivePager extends PagerAdapter {
    private List<BasePager> list = new ArrayList<>();

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns its argument so callers keep a typed reference. Each call raises the count,
     * duplicates included.
     */
    public <T extends BasePager> T addView(T view) {
        list.add(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Both arguments must be BasePager instances, or the casts throw.
        BasePager pager = (BasePager) view;
        BasePager oPager = (BasePager) o;
        return pager.getType() == oPager.getType();
    }

    /**
     * 使用缓存页面来替代创建新的实例，按页面类型的索引查找
     */
    public BasePager getCurrentPager(int position) {
        // Example: position 2 returns the first added page whose type index is 2, or null if none
        // matches.
        return list.stream().filter((pager) ->
                pager.getType().getIndex() == position).findFirst().orElse(null);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(getCurrentPager(position));
    }

    /**
     * 将对应位置的缓存页面加入容器
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BasePager pager = getCurrentPager(position);
        container.addView(pager);
        return pager;
    }

    public void registerListener() {
    }

    public void doAction(Actions action, Map<String, Object> params) {
    }
}
