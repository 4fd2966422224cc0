package cn.lorrolor.http;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that pins the server key: a chain passes only if the platform default trust
 * managers accept it and the leaf certificate's encoded public key equals PUB_KEY.
 */
public final class PubKeyManager implements X509TrustManager {

	// 服务器公钥值（DER编码的十六进制形式）
	// 算法 RSA (2048 Bits)
	// 描述 30 82 01 22 30 0D 06 09 2A 86 48 86 F7 0D 01 01
	//         01 05 00 03 82 01 0F 00 30 82 01 0A 02 82 01
	//         01 00 B3 5E A8 AD AF 4C B6 DB 86 06 8A 83 6F
	//         3C 85 5A 54 5B 1F 0C C8 AF B1 9E 38 21 3B AC
	//         4D 55 C3 F2 F1 9D F6 DE E8 2E AD 67 F7 0A 99
	//         01 31 B6 BC AC 1A 91 16 AC C8 83 86 2F 00 59
	//         31 99 DF 19 CE 02 7C 8E AA AE 8E 31 21 F7 F3
	//         29 21 94 64 E6 57 2C BF 66 E8 E2 29 EA C2 99
	//         2D D7 95 C4 F2 3D F0 FE 72 B6 CE EF 45 7E BA
	//         0B 90 29 61 9E 03 95 B8 60 98 51 84 9D D6 21
	//         45 89 A2 CE BA 4F 7A 7D CC EB 7A B2 A6 B6 0C
	//         27 C6 93 17 BD 7A B2 13 5F 50 C6 31 7E 5D BF
	//         B9 D1 E5 59 36 E4 10 9B 7B 91 14 50 C7 46 FE
	//         0D 5D 07 16 5B 6B 23 AD A7 70 0B 00 33 23 8C
	//         85 8A D1 79 A8 24 59 C4 71 80 19 C1 11 B4 EF
	//         7B E5 3E 59 72 E0 6C A6 8A 11 24 06 DA 38 CF
	//         60 D2 F4 FD A4 D1 CD 52 F1 DA 9F D6 10 4D 91
	//         A3 44 55 CD 7B 32 8B 02 52 53 20 A3 52 53 14
	//         7B E0 B7 A5 BC 86 09 66 DC 84 F1 0D 72 3C E7
	//         EE D5 43 02 03 01 00 01
	private static String PUB_KEY = "30820122300d06092a864886f70d01010105000382010f003082010a0282010100b35ea8adaf4cb6db86068a836f3c855a545b1f0cc8afb19e38213bac4d55c3f2f19df6dee82ead67f70a990131b6bcac1a9116acc883862f00593199df19ce027c8eaaae8e3121f7f329219464e6572cbf66e8e229eac2992dd795c4f23df0fe72b6ceef457eba0b9029619e0395b8609851849dd6214589a2ceba4f7a7dcceb7ab2a6b60c27c69317bd7ab2135f50c6317e5dbfb9d1e55936e4109b7b911450c746fe0d5d07165b6b23ada7700b0033238c858ad179a82459c4718019c111b4ef7be53e5972e06ca68a112406da38cf60d2f4fda4d1cd52f1da9fd6104d91a34455cd7b328b02525320a35253147be0b7a5bc860966dc84f10d723ce7eed5430203010001";

	/**
	 * Left empty, so every client certificate chain is accepted without any check.
	 */
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {

	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// Null and empty chains are rejected before any trust check runs, and chain[0] is read
		// further down.
		if (chain == null) {
			throw new IllegalArgumentException(
					"checkServerTrusted:X509Certificate array is null");
		}
		if (chain.length <= 0) {
			throw new IllegalArgumentException(
					"checkServerTrusted:X509Certificate is empty");
		}
		// Only the "RSA" auth type passes, compared without case; a null authType is rejected, and
		// the RSA cast of the leaf key below relies on this gate.
		if (!(null != authType && authType.equalsIgnoreCase("RSA"))) {
			throw new CertificateException(
					"checkServerTrusted:AuthType is not RSA");
		}
		// 使用系统默认的信任管理器检查证书有效期等信息
		try {
			// The default trust managers come from the system key store, since init is given a
			// null KeyStore, so validity dates and issuers are checked as usual.
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
			tmf.init((KeyStore) null);
			for (TrustManager trustManager : tmf.getTrustManagers()) {
				((X509TrustManager) trustManager).checkServerTrusted(chain,
						authType);
			}
		} catch (Exception e) {
			// Any failure, including a ClassCastException from a trust manager that is not X509,
			// is rethrown as CertificateException so the handshake fails.
			throw new CertificateException(e);
		}
		// 检查服务器证书公钥值
		RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
		// Reading the bytes as a positive BigInteger and printing them in hex drops leading zero
		// nibbles; the DER value starts with 0x30, so it loses nothing here.
		String encoded = new BigInteger(1 /* positive */, pubkey.getEncoded())
				.toString(16);
		// The comparison ignores case because toString(16) gives lowercase hex.
		if (!PUB_KEY.equalsIgnoreCase(encoded)) {
			throw new CertificateException(
					"checkServerTrusted:Expected public key: " + PUB_KEY
							+ ",got public key:" + encoded);
		}

	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// An empty issuer list means no client certificate authority is advertised.
		return new X509Certificate[0];
	}

}
