/*
 * Extends MapHolder and redeclares getMap so that it returns a raw Map.
 */
package unnamed;

import java.util.Map;

public interface MapSource extends MapHolder {
    @Override
    Map getMap();
}
