package app.http2;

public final class BitNode {
    public final BitNode[] children;
    public final int value;
    public final int length;

    /**
     * Inner node: one child slot per byte value 0 to 255.
     */
    public BitNode() {
        this.children = new BitNode[256];
        this.value = 0;
        this.length = 0;
    }

    /**
     * Leaf; 13 bits gives length 5, 16 bits gives 8.
     */
    public BitNode(int value, int bits) {
        this.children = null;
        this.value = value;

        // a bit count that is a multiple of 8 ends on a full byte
        int terminalBits = bits & 7;
        if (terminalBits == 0) {
            this.length = 8;
        }
        else {
            this.length = terminalBits;
        }
    }
}
