/*
 * Builds creatures by type name from a static table of builders filled once when the class loads.
 * create looks up the name and calls that builder with the given context, so each call returns a
 * new instance. The table holds four human types and "cat" and "dog". An unknown name is logged as
 * severe and gives null.
 */
package yo.lib.town.man;

import java.util.HashMap;

import rs.lib.D;

import yo.lib.town.cat.Cat;
import yo.lib.town.creature.Creature;
import yo.lib.town.creature.CreatureContext;
import yo.lib.town.dog.Dog;

public class ClassicCreatureFactory {
    /**
     * Only the human types; "cat" and "dog" are registered but not listed.
     */
    public static final String NAMES[] = { "new_man", "woman", "girl", "boy" };

    /**
     * Filled only by the static block below, so the set of types is fixed.
     */
    static private HashMap<String, CreatureBuilder> ourMap = new HashMap<>();

    static {
        ourMap.put("new_man", new CreatureBuilder() {

            @Override
            public Man create(CreatureContext creatureContext) {
                return new NewMan(creatureContext);
            }
        });

        ourMap.put("woman", new CreatureBuilder() {

            @Override
            public Man create(CreatureContext creatureContext) {
                return new Woman(creatureContext);
            }
        });

        ourMap.put("girl", new CreatureBuilder() {

            @Override
            public Man create(CreatureContext creatureContext) {
                return new Girl(creatureContext);
            }
        });

        ourMap.put("boy", new CreatureBuilder() {

            @Override
            public Man create(CreatureContext creatureContext) {
                return new Boy(creatureContext);
            }
        });

        ourMap.put("cat", new CreatureBuilder() {

            @Override
            public Cat create(CreatureContext creatureContext) {
                return new Cat(creatureContext);
            }
        });
        
        ourMap.put("dog", new CreatureBuilder() {

            @Override
            public Dog create(CreatureContext creatureContext) {
            	return new Dog(creatureContext);
            }
        });
        
    }

    /**
     * HashMap lookup, so a null type is handled like any unknown name: logged and null returned.
     */
    public static Creature create(CreatureContext creatureContext, String type) {
    	Creature ret;
        CreatureBuilder builder = ourMap.get(type);
        if (builder == null) {
            D.severe("ClassicCreatureFactory.create(), builder not found, name=" + type);
            ret = null;
        }
        else ret = builder.create(creatureContext);
        return ret;
    }
}
