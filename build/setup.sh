#!/usr/bin/env bash
# Installs the machine's tools that the build needs, where they are missing (Debian).
set -euo pipefail
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
command -v gcc >/dev/null || need+=(gcc)
[ -f /usr/include/webp/demux.h ] || need+=(libwebp-dev)
[ -f /usr/include/png.h ] || need+=(libpng-dev)
if [ ${#need[@]} -gt 0 ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -q && $SUDO apt-get install -y -q "${need[@]}"
fi
# the box's own folders, used as they are by the app under Robolectric (its config, e.g. server-list.conf, run files and data)
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
{ [ -w /data/btv_home/config ] && [ -w /data/btv_home/run ] && [ -w /data/skb_data ]; } || { $SUDO mkdir -p /data/btv_home/config /data/btv_home/run /data/skb_data \
  && $SUDO chown -R "$(id -u):$(id -g)" /data/btv_home /data/skb_data; }
