/*
 * Provides a decay spec backed by a DecayCalculator built from DecayDefaults.coefficient and the
 * given density.
 */
package app.animation

import app.state.Density

import physics.DecayCalculator

import transition.DecaySpec

class DensityHolder(density: Density) : DecaySpec {

    val layoutHelper: DecayCalculator = DecayCalculator(DecayDefaults.coefficient, density)
}
