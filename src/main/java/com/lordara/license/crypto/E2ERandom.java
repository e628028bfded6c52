/*
 * A small deterministic number generator. init seeds the state, and each next call squares the
 * state plus one, adds 65537, reduces modulo a fixed modulus and keeps the low 31 bits, so every
 * result is a non-negative int.
 */
package com.lordara.license.crypto;

public class E2ERandom{
  private long state;

  private long modulus = 4054409299L;
  
  public void init(int i) {
    // Addition binds tighter than XOR, so this sets state to i ^ (modulus + 1).
    state = i ^ modulus + 1;
  }
  
  public int next() {
    long l = state;
    // The AND applies to the whole sum and clears the sign bit after any long overflow. Example:
    // state 0 gives 1*1+65537 = 65538.
    l = 9223372036854775807L & (l + 1) * (l + 1) + 65537L; 
    l %= modulus;
    // The modulus exceeds 2^31, so this mask can lower the value further; the result always fits a
    // non-negative int.
    l &= 0x7fffffffL;
    state = l;
    return (int)l;
  }
}
