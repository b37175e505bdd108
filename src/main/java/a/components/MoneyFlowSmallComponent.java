package a.components;

import a.client.IBaseEvent;

import com.badlogic.gdx.utils.Timer;

import mobi.welrolor.sounds.CSounds;

import ui.elements.MoneySmall;

/**
 * Shows a money amount that counts toward a new value one unit at a time, with a sound on each
 * step.
 */
public class MoneyFlowSmallComponent extends MoneySmall {
    
    private Timer.Task task = null;
    private int newValue = 0;
    private IBaseEvent event = null;

    public MoneyFlowSmallComponent() {
            // Each run moves the shown amount one unit toward newValue and plays a sound. The
            // event fires once, when the target is reached, and is then cleared so later runs do
            // not repeat it.
            task = new Timer.Task() {
                    @Override
                    public void run() {

                        if (getMoney() < newValue)
                            setMoney(getMoney() + 1);
                        else if (getMoney() > newValue)
                            setMoney(getMoney() - 1);

                        CSounds.playMoney();

                        if (getMoney()  == newValue && event != null) {
                            event.onEvent();
                            event = null;
                        }
                    }
            };
    }
    
    public void updateMoney(int value, IBaseEvent event) {
        this.event = event;
        // The target is relative to the shown amount. For example, 100 shown with value -5 gives
        // 95. A value of 0 still runs once, so the event fires right away.
        newValue = this.getMoney() + value;
        // one step per unit of change, in either direction; never a negative (endless) repeat count.
        // A count still running is stopped first, since a task may be scheduled only once.
        task.cancel();
        Timer.schedule(task, 0,  0.03f, Math.max(Math.abs(value) - 1, 0));
    }
}
