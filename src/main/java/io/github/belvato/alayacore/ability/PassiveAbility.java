package io.github.belvato.alayacore.ability;

/** an ability built with the passive property set */
public class PassiveAbility extends Ability {

    /**
     * Every instance is passive, and no other properties can be passed in.
     */
    public PassiveAbility() {
        super(new Properties().passive());
    }
}
