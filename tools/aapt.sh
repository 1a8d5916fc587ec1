#!/bin/bash
# Called by maven-antrun-plugin in generate-sources. Env: APP_PACKAGE MANIFEST APP_RES AARS_DIR SHIM_DIR GEN_DIR OUT_DIR
# EXTRA_PACKAGES: more packages (colon separated) that get an R of the app's resources; SKIP_PACKAGES: library packages whose R stays as checked in
# Produces $GEN_DIR/**/R.java (app + every AAR package that has resources, all `final`)
# and $OUT_DIR/resources.ap_ (binary resources apk for Robolectric).
set -euo pipefail
FRAMEWORK=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$GEN_DIR" "$OUT_DIR"
# 1. shim package "android" with the public resources added after API 29 (android:lStar, ...)
aapt package -f -x -M "$SHIM_DIR/AndroidManifest.xml" -S "$SHIM_DIR/res" -F "$OUT_DIR/android-shim.apk"
# 2. library res dirs and packages
res_args=(-S "$APP_RES"); pkgs=()
for d in "$AARS_DIR"/*/; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  has_res=no
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "${d%/}/res"); has_res=yes; fi
  if [ "$has_res" = yes ] || [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
done
pkgs+=(${EXTRA_PACKAGES//:/ })
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vxF -f <(printf '%s\n' "$APP_PACKAGE" ${SKIP_PACKAGES//:/ }) | paste -sd: -)
rm -rf "$GEN_DIR"/*
# 3. R.java for app + libraries, and the resources apk
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" \
  -I "$FRAMEWORK" -I "$OUT_DIR/android-shim.apk" \
  --custom-package "$APP_PACKAGE" --extra-packages "$extra" \
  -J "$GEN_DIR" -F "$OUT_DIR/resources.ap_" 2>&1 \
  | { grep -v -e 'ResTable_typeSpec entry count inconsistent' -e 'is beyond type entryCount' -e 'is larger than entry count' -e 'Package not found for resource #0101' || true; }
test "${PIPESTATUS[0]}" = 0
echo "aapt: $(find "$GEN_DIR" -name R.java | wc -l) R.java files, $(( ${#res_args[@]} / 2 )) res dirs"
