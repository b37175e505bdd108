/*
 * Holds every CInteractiveObject in a lazily created static set; update draws each one with the
 * batch, and dispose releases each one and then empties the set. HashSet iteration gives no fixed
 * draw order.
 */
package mobi.welrolor.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.HashSet;
import java.util.Set;

public class CInteractiveObjectsContainer {
    private static Set<CInteractiveObject> objects = null;

    public static Set<CInteractiveObject> getObjects() {
        if(objects == null)
            objects = new HashSet<CInteractiveObject>();
        return objects;
    }

    public static void setObjects(Set<CInteractiveObject> objects) {
        // Passing null makes the next getObjects call start a fresh empty set.
        CInteractiveObjectsContainer.objects = objects;
    }

    public static void update(SpriteBatch batch){
        for (CInteractiveObject item : getObjects()) {
            item.update(batch);
        }
    }

    public static void dispose(){
        for (CInteractiveObject item : getObjects()) {
            item.dispose();
        }
        getObjects().clear();
    }
}
