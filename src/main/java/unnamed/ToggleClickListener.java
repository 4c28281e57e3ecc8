/*
 * Click listener whose every click calls setToggled(true) on its owner, so a click never turns the
 * toggle off.
 */
package unnamed;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {

    public final ToggleTarget owner;

    public ToggleClickListener(ToggleTarget owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.setToggled(true);
    }
}
