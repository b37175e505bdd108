/*
 * Keeps one lazily created, shared list of effects; each update call disposes and drops the
 * effects that report ended and draws the rest with the given batch.
 */
package mobi.welrolor.effects;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.LinkedList;
import java.util.List;

public class CUIEffects {
    private static List<IEffect> effects = null;

    public static void update(Batch batch){
        // Walking from the end lets remove(i) skip no entry, since only already visited indices
        // shift.
        for(int i = getEffects().size()-1; i >= 0; i--){
            IEffect effect = getEffects().get(i);
            if(effect.isEnded()){
                getEffects().remove(i);
                effect.dispose();
            }
            else
                effect.update(batch);
        }
    }

    public static void add(IEffect effect){getEffects().add(effect);}

    public static List<IEffect> getEffects() {
        if(effects == null)
            effects = new LinkedList<IEffect>();
        return effects;
    }
}
