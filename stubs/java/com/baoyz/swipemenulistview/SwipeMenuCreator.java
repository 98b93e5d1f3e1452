// Stand-in for SwipeMenuListView's SwipeMenuCreator (the library is not served here): only the members this app calls.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
