/*
 * Registers a JCA provider named "AndroidKeyStore" that maps the KeyStore type of that name to
 * this class and the AES KeyGenerator to Generator. Generator takes the alias from the
 * KeyGenParameterSpec passed to init and, on generateKey, puts a 16-byte AES key into the static
 * KEYS map. Every keystore instance reads and writes that same map, so a key generated once can be
 * found by alias later in the same JVM. Certificates are never kept, and load and store do
 * nothing.
 */
package com.almefen.lock.screen.voicelockscreen.phone.password.activity;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/** The device's "AndroidKeyStore", which the host JVM lacks: keys made by its AES KeyGenerator are kept by alias. */
public class DeviceKeyStore extends KeyStoreSpi {
    /**
     * Static and shared by all keystore instances and Generator. Nothing here clears it, so keys
     * outlive a single test in the same JVM.
     */
    static final Map<String, Key> KEYS = new HashMap<>();

    /** Installs it once per JVM; later calls do nothing. */
    static void install() {
        // The class is anonymous because Provider's constructors are protected; its entries map
        // service names to class names that the JCA instantiates by reflection.
        Provider provider = new Provider("AndroidKeyStore", "1.0", "device key store") { };
        provider.put("KeyStore.AndroidKeyStore", DeviceKeyStore.class.getName());
        provider.put("KeyGenerator.AES", Generator.class.getName());
        // Security.addProvider appends the provider at the end of the list and returns -1 without
        // changing anything if a provider with that name is already installed.
        Security.addProvider(provider);
    }

    /**
     * Only the spec form of init records an alias. If generateKey runs after one of the other init
     * forms, alias is null and the key goes into the HashMap under a null key.
     */
    public static class Generator extends KeyGeneratorSpi {
        private String alias;
        protected void engineInit(SecureRandom r) { }
        protected void engineInit(int size, SecureRandom r) { }
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom r) {
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }
        protected SecretKey engineGenerateKey() {
            SecretKey key = new SecretKeySpec(new byte[16], "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    /**
     * The password is ignored, and an unknown alias gives null.
     */
    public Key engineGetKey(String a, char[] p) { return KEYS.get(a); }
    public Certificate[] engineGetCertificateChain(String a) { return null; }
    public Certificate engineGetCertificate(String a) { return null; }
    public Date engineGetCreationDate(String a) { return null; }
    public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { KEYS.put(a, k); }
    /**
     * Entries given as raw bytes, and certificate entries, are dropped without being stored.
     */
    public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { }
    public void engineSetCertificateEntry(String a, Certificate c) { }
    public void engineDeleteEntry(String a) { KEYS.remove(a); }
    public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
    public boolean engineContainsAlias(String a) { return KEYS.containsKey(a); }
    public int engineSize() { return KEYS.size(); }
    public boolean engineIsKeyEntry(String a) { return KEYS.containsKey(a); }
    public boolean engineIsCertificateEntry(String a) { return false; }
    public String engineGetCertificateAlias(Certificate c) { return null; }
    public void engineStore(OutputStream o, char[] p) { }
    public void engineLoad(InputStream i, char[] p) { }
}
