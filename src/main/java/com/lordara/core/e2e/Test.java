/*
 * Derives a seed and a session key from the same three inputs, then builds a permutation table
 * from both.
 */
package com.lordara.core.e2e;

/**
 * Seed 및 세션키 생성 테스트
 * */
public class Test {
    public static void main(String[] args) {
        long secretKey = Long.parseLong("4294967295");
        long seedSeed1 = IniPluginSeedManager.generateSeed(0xD1, 0x14D, secretKey);
        byte[] sessionKey1 = IniPluginSeedManager.generateSessionKey(0xD1, 0x14D, secretKey);
        new IniPluginPermutationTable(seedSeed1, sessionKey1);
    }
}
