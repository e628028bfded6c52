#!/usr/bin/env bash
# Builds the JNI stand-ins of stubs/native/<library>/*.c into <out>/lib<library>.so (the name that
# System.loadLibrary("<library>") looks for), against Debian's libwebp and libpng.
# usage: build/native.sh <stubs/native dir> <out dir> <java home>
set -euo pipefail
SRC=$1 OUT=$2 JH=$3
mkdir -p "$OUT"
CFLAGS=(-shared -fPIC -O2 -Wall -I"$JH/include" -I"$JH/include/linux")
gcc "${CFLAGS[@]}" -o "$OUT/libanimatedad.skb.so" "$SRC"/animatedad.skb/*.c -lwebpdemux -lwebp
gcc "${CFLAGS[@]}" -o "$OUT/libandroidpngdecoder.skb.so" "$SRC"/androidpngdecoder.skb/*.c -lpng
gcc "${CFLAGS[@]}" -o "$OUT/libjpkcs11.so" "$SRC"/jpkcs11/*.c
