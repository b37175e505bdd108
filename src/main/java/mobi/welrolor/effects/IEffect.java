/*
 * An updateable effect that reports when it has finished.
 */
package mobi.welrolor.effects;

import engine.transform.IUpdateable;

public interface IEffect extends IUpdateable{
    public boolean isEnded();
}
