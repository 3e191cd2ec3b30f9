/*
 * Holds one frequency, receiver-band and timing configuration, built through a fluent builder and
 * afterwards readable and replaceable through per-field getters and setters. The builder stores
 * each plain value as given. For the four Time values it also records a flag saying whether that
 * time was supplied, so build() can put the matching static default in place of any time that was
 * never set before calling the package-private constructor. No value is checked, so every
 * reference field may be null and internalCycleCount may be any int. equals, hashCode and toString
 * all read the same eleven fields through their getters, so they stay consistent with one another.
 */
package alma.obsprep.services.generator.refactored.spectralspec;

import alma.obsprep.bo.schedblock.ReceiverBand;
import alma.obsprep.util.FrequencyRange;
import alma.valuetypes.Frequency;
import alma.valuetypes.Time;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * Instances are mutable after construction because every field has a setter, so a setup used as a
 * hash key must not be changed while it sits in a hashed collection.
 */
public class DGCB2BFrequencySetup {
    @Getter
    @Setter
    private FrequencyRange lo1Range;
    @Getter
    @Setter
    private List<Frequency> spwCentres;
    @Getter
    @Setter
    private HarmonicEnum frequencySwitchingMode;
    @Getter
    @Setter
    private ReceiverBand scienceReceiverBand;
    @Getter
    @Setter
    private ReceiverBand referenceReceiverBand;
    @Getter
    @Setter
    private Frequency singleContinuumFrequency;
    @Getter
    @Setter
    Time phaseCycleTime;
    @Getter
    @Setter
    private Time phaseIntTime;
    @Getter
    @Setter
    private Time dgcScienceCalIntegrationTime;
    @Getter
    @Setter
    private Time dgcRefCalIntegrationTime;
    /**
     * A primitive, so it is 0 when the builder never sets it, unlike the Time fields, which fall
     * back to the static defaults.
     */
    @Getter
    @Setter
    private int internalCycleCount;

    // Builder defaults used when the corresponding value was never set
    private static Time defaultPhaseCycleTime() {
        return null;
    }

    /**
     * Each of the four defaults returns null, so a time left unset in the builder ends up null,
     * just as if null had been passed explicitly; giving a default a real value would change only
     * builders that never called the matching setter.
     */
    private static Time defaultPhaseIntTime() {
        return null;
    }

    private static Time defaultDgcScienceCalIntegrationTime() {
        return null;
    }

    private static Time defaultDgcRefCalIntegrationTime() {
        return null;
    }

    /**
     * Only two modes exist, but the field holding one may still be null, and equals and hashCode
     * treat null as a distinct value.
     */
    public enum HarmonicEnum {
        HARMONIC,
        NONHARMONIC,
    }

    /**
     * Copies each argument into its field unchanged; code outside this package must go through
     * builder().
     */
    DGCB2BFrequencySetup(FrequencyRange lo1Range, List<Frequency> spwCentres, HarmonicEnum frequencySwitchingMode, ReceiverBand scienceReceiverBand, ReceiverBand referenceReceiverBand, Frequency singleContinuumFrequency, Time phaseCycleTime, Time phaseIntTime, Time dgcScienceCalIntegrationTime, Time dgcRefCalIntegrationTime, int internalCycleCount) {
        this.lo1Range = lo1Range;
        this.spwCentres = spwCentres;
        this.frequencySwitchingMode = frequencySwitchingMode;
        this.scienceReceiverBand = scienceReceiverBand;
        this.referenceReceiverBand = referenceReceiverBand;
        this.singleContinuumFrequency = singleContinuumFrequency;
        this.phaseCycleTime = phaseCycleTime;
        this.phaseIntTime = phaseIntTime;
        this.dgcScienceCalIntegrationTime = dgcScienceCalIntegrationTime;
        this.dgcRefCalIntegrationTime = dgcRefCalIntegrationTime;
        this.internalCycleCount = internalCycleCount;
    }

    /**
     * Each call returns a fresh builder with every field unset, so separate setups never share
     * builder state.
     */
    public static DGCB2BFrequencySetupBuilder builder() {
        return new DGCB2BFrequencySetupBuilder();
    }

    /**
     * Setters return this so calls can be chained in any order; a setter called twice keeps its
     * last value.
     */
    public static class DGCB2BFrequencySetupBuilder {
        private FrequencyRange lo1Range;
        private List<Frequency> spwCentres;
        private HarmonicEnum frequencySwitchingMode;
        private ReceiverBand scienceReceiverBand;
        private ReceiverBand referenceReceiverBand;
        private Frequency singleContinuumFrequency;
        /**
         * The flag separates "set to null" from "never set", which is what lets build() apply a
         * default only to the second case.
         */
        private boolean phaseCycleTime$set;
        private Time phaseCycleTime$value;
        private boolean phaseIntTime$set;
        private Time phaseIntTime$value;
        private boolean dgcScienceCalIntegrationTime$set;
        private Time dgcScienceCalIntegrationTime$value;
        private boolean dgcRefCalIntegrationTime$set;
        private Time dgcRefCalIntegrationTime$value;
        /**
         * No set flag is kept for this int, so an explicit 0 and an unset value build the same
         * way.
         */
        private int internalCycleCount;

        DGCB2BFrequencySetupBuilder() {
        }

        public DGCB2BFrequencySetup.DGCB2BFrequencySetupBuilder lo1Range(FrequencyRange lo1Range) {
            this.lo1Range = lo1Range;
            return this;
        }

        public DGCB2BFrequencySetup.DGCB2BFrequencySetupBuilder spwCentres(List<Frequency> spwCentres) {
            this.spwCentres = spwCentres;
            return this;
        }

        public DGCB2BFrequencySetup.DGCB2BFrequencySetupBuilder frequencySwitchingMode(HarmonicEnum frequencySwitchingMode) {
            this.frequencySwitchingMode = frequencySwitchingMode;
            return this;
        }

        public DGCB2BFrequencySetup.DGCB2BFrequencySetupBuilder scienceReceiverBand(ReceiverBand scienceReceiverBand) {
            this.scienceReceiverBand = scienceReceiverBand;
            return this;
        }

        public DGCB2BFrequencySetup.DGCB2BFrequencySetupBuilder referenceReceiverBand(ReceiverBand referenceReceiverBand) {
            this.referenceReceiverBand = referenceReceiverBand;
            return this;
        }

        public DGCB2BFrequencySetup.DGCB2BFrequencySetupBuilder singleContinuumFrequency(Frequency singleContinuumFrequency) {
            this.singleContinuumFrequency = singleContinuumFrequency;
            return this;
        }

        /**
         * Stores the value and marks it as supplied in one step, so even phaseCycleTime(null)
         * counts as set and bypasses the default.
         */
        public DGCB2BFrequencySetup.DGCB2BFrequencySetupBuilder phaseCycleTime(Time phaseCycleTime) {
            this.phaseCycleTime$value = phaseCycleTime;
            this.phaseCycleTime$set = true;
            return this;
        }

        public DGCB2BFrequencySetup.DGCB2BFrequencySetupBuilder phaseIntTime(Time phaseIntTime) {
            this.phaseIntTime$value = phaseIntTime;
            this.phaseIntTime$set = true;
            return this;
        }

        public DGCB2BFrequencySetup.DGCB2BFrequencySetupBuilder dgcScienceCalIntegrationTime(Time dgcScienceCalIntegrationTime) {
            this.dgcScienceCalIntegrationTime$value = dgcScienceCalIntegrationTime;
            this.dgcScienceCalIntegrationTime$set = true;
            return this;
        }

        public DGCB2BFrequencySetup.DGCB2BFrequencySetupBuilder dgcRefCalIntegrationTime(Time dgcRefCalIntegrationTime) {
            this.dgcRefCalIntegrationTime$value = dgcRefCalIntegrationTime;
            this.dgcRefCalIntegrationTime$set = true;
            return this;
        }

        public DGCB2BFrequencySetup.DGCB2BFrequencySetupBuilder internalCycleCount(int internalCycleCount) {
            this.internalCycleCount = internalCycleCount;
            return this;
        }

        /**
         * Reads the builder without changing it, so build() may be called repeatedly; each result
         * is a new instance, but all of them share the same spwCentres list and other referenced
         * objects.
         */
        public DGCB2BFrequencySetup build() {
            // Works on a local copy so that putting in the default never overwrites the builder's
            // own field, and a later setter call still behaves as expected.
            Time phaseCycleTime$value = this.phaseCycleTime$value;
            if (!this.phaseCycleTime$set) {
                phaseCycleTime$value = DGCB2BFrequencySetup.defaultPhaseCycleTime();
            }
            Time phaseIntTime$value = this.phaseIntTime$value;
            if (!this.phaseIntTime$set) {
                phaseIntTime$value = DGCB2BFrequencySetup.defaultPhaseIntTime();
            }
            Time dgcScienceCalIntegrationTime$value = this.dgcScienceCalIntegrationTime$value;
            if (!this.dgcScienceCalIntegrationTime$set) {
                dgcScienceCalIntegrationTime$value = DGCB2BFrequencySetup.defaultDgcScienceCalIntegrationTime();
            }
            Time dgcRefCalIntegrationTime$value = this.dgcRefCalIntegrationTime$value;
            if (!this.dgcRefCalIntegrationTime$set) {
                dgcRefCalIntegrationTime$value = DGCB2BFrequencySetup.defaultDgcRefCalIntegrationTime();
            }
            // Argument order must match the constructor's parameter order exactly, because several
            // adjacent parameters share the type Time and a swap would compile silently.
            return new DGCB2BFrequencySetup(lo1Range, spwCentres, frequencySwitchingMode, scienceReceiverBand, referenceReceiverBand, singleContinuumFrequency, phaseCycleTime$value, phaseIntTime$value, dgcScienceCalIntegrationTime$value, dgcRefCalIntegrationTime$value, internalCycleCount);
        }

        /**
         * Prints the raw builder state: unset times show as null with no default applied, and an
         * unset internalCycleCount shows 0.
         */
        @Override
        public String toString() {
            return "DGCB2BFrequencySetup.DGCB2BFrequencySetupBuilder(lo1Range=" + this.lo1Range + ", spwCentres=" + this.spwCentres + ", frequencySwitchingMode=" + this.frequencySwitchingMode + ", scienceReceiverBand=" + this.scienceReceiverBand + ", referenceReceiverBand=" + this.referenceReceiverBand + ", singleContinuumFrequency=" + this.singleContinuumFrequency + ", phaseCycleTime$value=" + this.phaseCycleTime$value + ", phaseIntTime$value=" + this.phaseIntTime$value + ", dgcScienceCalIntegrationTime$value=" + this.dgcScienceCalIntegrationTime$value + ", dgcRefCalIntegrationTime$value=" + this.dgcRefCalIntegrationTime$value + ", internalCycleCount=" + this.internalCycleCount + ")";
        }
    }

    /**
     * Fields are compared in a fixed order and the method returns false at the first mismatch, so
     * comparing the cheap int first avoids calling equals on the objects when the counts already
     * differ.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DGCB2BFrequencySetup)) return false;
        final DGCB2BFrequencySetup other = (DGCB2BFrequencySetup) o;
        // Asks the other object whether it accepts this one, so a subclass that overrides canEqual
        // can refuse equality with a plain instance and keep equals symmetric in both directions.
        if (!other.canEqual(this)) return false;
        if (this.getInternalCycleCount() != other.getInternalCycleCount()) return false;
        final FrequencyRange this$lo1Range = this.getLo1Range();
        final FrequencyRange other$lo1Range = other.getLo1Range();
        // Two null ranges count as equal; otherwise the comparison is delegated to this side's
        // equals, so null is never dereferenced.
        if (this$lo1Range == null ? other$lo1Range != null : !this$lo1Range.equals(other$lo1Range)) return false;
        final List this$spwCentres = this.getSpwCentres();
        final List other$spwCentres = other.getSpwCentres();
        // List equality is element by element in order, so the same centres in a different order
        // make the setups unequal.
        if (this$spwCentres == null ? other$spwCentres != null : !this$spwCentres.equals(other$spwCentres))
            return false;
        final Object this$frequencySwitchingMode = this.getFrequencySwitchingMode();
        final Object other$frequencySwitchingMode = other.getFrequencySwitchingMode();
        if (this$frequencySwitchingMode == null ? other$frequencySwitchingMode != null : !this$frequencySwitchingMode.equals(other$frequencySwitchingMode))
            return false;
        final ReceiverBand this$scienceReceiverBand = this.getScienceReceiverBand();
        final ReceiverBand other$scienceReceiverBand = other.getScienceReceiverBand();
        if (this$scienceReceiverBand == null ? other$scienceReceiverBand != null : !this$scienceReceiverBand.equals(other$scienceReceiverBand))
            return false;
        final ReceiverBand this$referenceReceiverBand = this.getReferenceReceiverBand();
        final ReceiverBand other$referenceReceiverBand = other.getReferenceReceiverBand();
        if (this$referenceReceiverBand == null ? other$referenceReceiverBand != null : !this$referenceReceiverBand.equals(other$referenceReceiverBand))
            return false;
        final Object this$singleContinuumFrequency = this.getSingleContinuumFrequency();
        final Object other$singleContinuumFrequency = other.getSingleContinuumFrequency();
        if (this$singleContinuumFrequency == null ? other$singleContinuumFrequency != null : !this$singleContinuumFrequency.equals(other$singleContinuumFrequency))
            return false;
        final Object this$phaseCycleTime = this.getPhaseCycleTime();
        final Object other$phaseCycleTime = other.getPhaseCycleTime();
        if (this$phaseCycleTime == null ? other$phaseCycleTime != null : !this$phaseCycleTime.equals(other$phaseCycleTime))
            return false;
        final Object this$phaseIntTime = this.getPhaseIntTime();
        final Object other$phaseIntTime = other.getPhaseIntTime();
        if (this$phaseIntTime == null ? other$phaseIntTime != null : !this$phaseIntTime.equals(other$phaseIntTime))
            return false;
        final Object this$dgcScienceCalIntegrationTime = this.getDgcScienceCalIntegrationTime();
        final Object other$dgcScienceCalIntegrationTime = other.getDgcScienceCalIntegrationTime();
        if (this$dgcScienceCalIntegrationTime == null ? other$dgcScienceCalIntegrationTime != null : !this$dgcScienceCalIntegrationTime.equals(other$dgcScienceCalIntegrationTime))
            return false;
        final Object this$dgcRefCalIntegrationTime = this.getDgcRefCalIntegrationTime();
        final Object other$dgcRefCalIntegrationTime = other.getDgcRefCalIntegrationTime();
        if (this$dgcRefCalIntegrationTime == null ? other$dgcRefCalIntegrationTime != null : !this$dgcRefCalIntegrationTime.equals(other$dgcRefCalIntegrationTime))
            return false;
        return true;
    }

    /**
     * Subclasses that add state should override this to accept only their own type, or equals
     * loses symmetry.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DGCB2BFrequencySetup;
    }

    /**
     * Folds the same eleven fields that equals compares, so equal setups always hash equally.
     */
    public int hashCode() {
        // Each step computes result*59 plus the field's hash, with 43 standing in for null. For
        // example, with internalCycleCount 0 the first step gives 1*59+0 = 59, and a null lo1Range
        // then gives 59*59+43 = 3524. Int overflow on later steps simply wraps around.
        final int PRIME = 59;
        int result = 1;
        // The int's own value is used directly as its hash, so a negative count gives a negative
        // term.
        result = result * PRIME + this.getInternalCycleCount();
        final FrequencyRange $lo1Range = this.getLo1Range();
        result = result * PRIME + ($lo1Range == null ? 43 : $lo1Range.hashCode());
        final List $spwCentres = this.getSpwCentres();
        result = result * PRIME + ($spwCentres == null ? 43 : $spwCentres.hashCode());
        final Object $frequencySwitchingMode = this.getFrequencySwitchingMode();
        result = result * PRIME + ($frequencySwitchingMode == null ? 43 : $frequencySwitchingMode.hashCode());
        final ReceiverBand $scienceReceiverBand = this.getScienceReceiverBand();
        result = result * PRIME + ($scienceReceiverBand == null ? 43 : $scienceReceiverBand.hashCode());
        final ReceiverBand $referenceReceiverBand = this.getReferenceReceiverBand();
        result = result * PRIME + ($referenceReceiverBand == null ? 43 : $referenceReceiverBand.hashCode());
        final Object $singleContinuumFrequency = this.getSingleContinuumFrequency();
        result = result * PRIME + ($singleContinuumFrequency == null ? 43 : $singleContinuumFrequency.hashCode());
        final Object $phaseCycleTime = this.getPhaseCycleTime();
        result = result * PRIME + ($phaseCycleTime == null ? 43 : $phaseCycleTime.hashCode());
        final Object $phaseIntTime = this.getPhaseIntTime();
        result = result * PRIME + ($phaseIntTime == null ? 43 : $phaseIntTime.hashCode());
        final Object $dgcScienceCalIntegrationTime = this.getDgcScienceCalIntegrationTime();
        result = result * PRIME + ($dgcScienceCalIntegrationTime == null ? 43 : $dgcScienceCalIntegrationTime.hashCode());
        final Object $dgcRefCalIntegrationTime = this.getDgcRefCalIntegrationTime();
        result = result * PRIME + ($dgcRefCalIntegrationTime == null ? 43 : $dgcRefCalIntegrationTime.hashCode());
        return result;
    }

    /**
     * Reads the fields through the getters, so the output always matches what equals compares, and
     * a null field prints as the text null.
     */
    public String toString() {
        return "DGCB2BFrequencySetup(lo1Range=" + this.getLo1Range() + ", spwCentres=" + this.getSpwCentres() + ", frequencySwitchingMode=" + this.getFrequencySwitchingMode() + ", scienceReceiverBand=" + this.getScienceReceiverBand() + ", referenceReceiverBand=" + this.getReferenceReceiverBand() + ", singleContinuumFrequency=" + this.getSingleContinuumFrequency() + ", phaseCycleTime=" + this.getPhaseCycleTime() + ", phaseIntTime=" + this.getPhaseIntTime() + ", dgcScienceCalIntegrationTime=" + this.getDgcScienceCalIntegrationTime() + ", dgcRefCalIntegrationTime=" + this.getDgcRefCalIntegrationTime() + ", internalCycleCount=" + this.getInternalCycleCount() + ")";
    }
}
