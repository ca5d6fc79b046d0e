/*
 * Builds each gun strategy on first request and caches one per GunType inside a single shared
 * factory, so later requests return the same object. When a gun is created, it gets a
 * StandardPower if fewer than two opponents remain and a MeleePower otherwise, and it keeps that
 * power manager for as long as it stays cached. setMe must be called before the first request for
 * a type, because creation reads the robot's opponent count.
 */
package florent.XSeries.gun;

import florent.XSeries.gun.power.MeleePower;
import florent.XSeries.gun.power.PowerManager;
import florent.XSeries.gun.power.StandardPower;
import florent.XSeries.radar.Tracker;
import florent.XSeries.team.Xmen;
import florent.XSeries.utils.RobocodeTools;

import java.util.EnumMap;

public class GunFactory {

	private EnumMap<GunType, GunStrategy> strategies = new EnumMap<GunType, GunStrategy>(
			GunType.class);
	private Xmen me;
	private static GunFactory instance;

	private GunFactory() {
	}

	public static GunFactory getInstance() {
		if (instance == null)
			instance = new GunFactory();

		return instance;
	}

	/**
	 * A cached gun returns at once, so the power choice below only applies the first time a type
	 * is requested.
	 */
	public GunStrategy getStrategy(GunType key) {
		if (strategies.containsKey(key))
			return strategies.get(key);
		GunStrategy strategy;
		PowerManager power;
		if (me.getOthers() < 2)
			power = new StandardPower(me);
		else
			power = new MeleePower(me);
		
		switch (key) {
		// NullGun gets no power manager or selector.
		case NULLGUN:
			strategy = new NullGun();
			strategies.put(key, strategy);
			break;
		// The pattern-matching, head-on and linear guns all share the single TargetSelector
		// instance.
		case PATTERNMATCHINGGUN:
			strategy = new PatternMatchingGun(me);
			strategies.put(key, strategy);
			strategy.setPower(power);
			strategy.selector = TargetSelector.getInstance(me, Tracker
					.getInstance());
			break;
		case TOADGUN:
			strategy = new ToadGunAdapter(me);
			strategies.put(key, strategy);
			strategy.setPower(power);
			break;
		case GFGUN:
			strategy = new GFGun();
			strategies.put(key, strategy);
			strategy.setPower(power);
			break;
		case FATALITYGUN:
			strategy = new FatalityGun(me);
			strategies.put(key, strategy);
			strategy.setPower(power);
			break;
		case HEADONGUN:
			strategy = new HeadOnGun(me);
			strategies.put(key, strategy);
			strategy.setPower(power);
			strategy.selector = TargetSelector.getInstance(me, Tracker
					.getInstance());
			break;
		case LINEARGUN:
			strategy = new LinearGun(me);
			strategies.put(key, strategy);
			strategy.setPower(power);
			strategy.selector = TargetSelector.getInstance(me, Tracker
					.getInstance());
			break;
		// An unknown key is logged and gives null, and nothing is cached for it.
		default:
			RobocodeTools.log("Unknown key " + getClass().getName() + ":"
					+ key);
			return null;
		}
		return strategy;
	}

	public void setMe(Xmen me) {
		this.me = me;
	}

}
