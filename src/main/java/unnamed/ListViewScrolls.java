/*
 * Static ListView scroll wrappers: scrollList forwards to ScrollHelper.scrollBy, which scrolls by
 * i pixels; canScroll checks direction i, where negative means up.
 */
package unnamed;

import android.widget.ListView;

public abstract class  ListViewScrolls {
    public static void scrollList(ListView listView, int i) {
        ScrollHelper.scrollBy(listView, i);
    }

    public static abstract class ScrollHelper {
        public static boolean canScroll(ListView listView, int i) {
            return listView.canScrollList(i);
        }

        public static void scrollBy(ListView listView, int i) {
            listView.scrollListBy(i);
        }
    }
}
