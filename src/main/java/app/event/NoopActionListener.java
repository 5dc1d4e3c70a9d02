package app.event;

import e.a.k_2;

/**
 * Declares no members of its own; everything comes from k_2.
 */
public class NoopActionListener implements k_2 {
}
