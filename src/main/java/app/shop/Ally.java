package app.shop;

/**
 * An actor on the hero's side, which projectiles with bit 16 hit.
 */
public abstract class Ally extends Actor {
}
