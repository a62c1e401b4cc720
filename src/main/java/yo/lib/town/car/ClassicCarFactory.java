/*
 * Picks a random car type by weight and sets the span the car travels. The constructor fills a
 * fixed list of weighted builders. randomise draws one of them through
 * RandomUtil.runProbabilityCode, then places the car's left and right bounds beyond both edges of
 * the land, so cars enter and leave off screen.
 */
package yo.lib.town.car;

import java.util.Arrays;
import java.util.List;

import rs.lib.util.ProbabilityCode;
import rs.lib.util.RandomUtil;
import rs.lib.util.ResultRunnable;

import yo.lib.stage.landscape.Landscape;
import yo.lib.town.street.StreetLife;

public class ClassicCarFactory {

	private List<ProbabilityCode> mySpawnArray;
	StreetLife myStreetLife;
	
	public ClassicCarFactory(final StreetLife sl) {
		myStreetLife = sl;
		// The weights sum to 0.74, and each entry builds a new car every time it runs. Bug and
		// Fiat500 are the most likely, while police and ambulance cars are the rarest.
		mySpawnArray = Arrays.asList(
			new ProbabilityCode( 0.2f, new ResultRunnable() {
				@Override
				public Object run() {
					return new BugCar(myStreetLife);
				}
			}),
			new ProbabilityCode( 0.2f, new ResultRunnable() {
				@Override
				public Object run() {
					return new Fiat500Car(myStreetLife);
				}
			}),

			new ProbabilityCode( 0.1f, new ResultRunnable() {
				@Override
				public Object run() {
					return new KopeikaCar(myStreetLife);
				}
			}),
			new ProbabilityCode( 0.1f, new ResultRunnable() {
				@Override
				public Object run() {
					return new TaxiCar(myStreetLife);
				}
			}),
			new ProbabilityCode( 0.05f, new ResultRunnable() {
				@Override
				public Object run() {
					return new LorryCar(myStreetLife);
				}
			}),
			new ProbabilityCode( 0.05f, new ResultRunnable() {
				@Override
				public Object run() {
					return new BusCar(myStreetLife);
				}
			}),
			new ProbabilityCode( 0.01f, new ResultRunnable() {
				@Override
				public Object run() {
					// Police cars reuse the Fiat500 body. The police flag is set here, before the
					// car is added, because doInitCar and doAdded read it to choose the color and
					// to build the beacon.
					Fiat500Car policeCar = new Fiat500Car(myStreetLife);
					policeCar.police = true;
					policeCar.setBeaconOn(true);
					policeCar.getSpeedRange().set(0.15f, 0.2f);
					return policeCar;
				}
			}),
			new ProbabilityCode( 0.01f, new ResultRunnable() {
				@Override
				public Object run() {
					AmbulanceCar car = new AmbulanceCar(myStreetLife);
					car.getSpeedRange().set(0.15f, 0.2f);
					car.setBeaconOn(true);
					return car;
				}
			}),
			new ProbabilityCode( 0.02f, new ResultRunnable() {
				@Override
				public Object run() {
					Car car = new RoverCar(myStreetLife);
					// One rover in five gets a fixed speed of 0.3.
					if (Math.random() < 0.2)
						car.getSpeedRange().set(0.3f, 0.3f);
					return car;
				}
			})
		);
	}
	
	public Car randomise()
	{
		// The cast holds because every builder in the list returns a Car.
		Car car = (Car)RandomUtil.runProbabilityCode(mySpawnArray);
		
		Landscape ls = myStreetLife.getLandscape();
		float vs = ls.getVectorScale();
		// Gives a margin of 500 × vs. At a vector scale of 1, a car 200 wide on land 1000 wide
		// gets a left of -600 and a right of 1600.
		float leftPlus = 100 * 5 * vs;
		car.setLeft(-car.getWidth() / 2 - leftPlus);
		car.setRight(ls.getLand().getWidth() + car.getWidth() / 2 + leftPlus * 1);
		
		return car;
	}
	
}
