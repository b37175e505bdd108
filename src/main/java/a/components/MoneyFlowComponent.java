package a.components;

import a.client.IBaseEvent;

import com.badlogic.gdx.utils.Timer;

import mobi.welrolor.sounds.CSounds;

/**
 * Counts the displayed amount one copper per 0.1 s tick toward a target, playing a sound on every
 * tick.
 */
public class MoneyFlowComponent extends MoneyComponent {

	private Timer.Task task = null;
	private int newValue = 0;
	private IBaseEvent event = null;

	public MoneyFlowComponent() {
		task = new Timer.Task() {

			@Override
			public void run() {

				if (getMoney() < newValue) {
					setMoney(getMoney() + 1);
				} else
				if (getMoney() > newValue) {
					setMoney(getMoney() - 1);
				}

				CSounds.playMoney();

				// The callback is cleared after firing so that it runs only once.
				if (getMoney() == newValue) {
					if (event != null) {
						event.onEvent();
						event = null;
					}
				}
			}

		};

	}

	public void updateMoney(int amount, IBaseEvent onFinish) {

		event = onFinish;

		// The target is relative to the amount shown now, not to a previous target. Timer runs
		// repeatCount + 1 times, so an amount of 250 gives 250 ticks (25 s). An amount of 0 gives
		// one tick that changes nothing but still fires the callback.
		newValue = getMoney() + amount;

		// one step per coin; a negative repeat count would make the timer run forever. A count
		// still running is stopped first, since a task may be scheduled only once.
		task.cancel();
		Timer.schedule(task, 0, 0.1f, Math.max(Math.abs(amount), 1) - 1);

	}
}
