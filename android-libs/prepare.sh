#!/usr/bin/env bash
# Takes classes.jar, res/ and the manifest out of each AAR that the module copied, packages the app's
# resources with theirs through Debian's aapt (resource APK and R classes), and writes
# the config through which Robolectric finds the packaged app.
set -euo pipefail
out=$(realpath -m "$1")
root=$(realpath "$(dirname "$0")/..")
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/gen"
mkdir -p "$out/aar" "$out/gen" "$out/test-config/com/android/tools" "$root/src/main/assets"
res_args=()
libraries=()
for aar in "$out"/aars/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir"
  (cd "$dir" && unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' 2>/dev/null) || true
  [ -f "$dir/classes.jar" ] || (cd "$dir" && mkdir -p empty && jar cf classes.jar -C empty .)
  [ -d "$dir/res" ] || continue
  # This aapt knows neither the newest framework resources (folders for API 30 and later, but for
  # layouts, which use none) nor <id name=".."/> nor android:lStar.
  for sub in "$dir"/res/*; do
    if [[ $sub != */layout-* && $sub =~ -v([0-9]+)$ ]] && (( BASH_REMATCH[1] >= 30 )); then rm -rf "$sub"; fi
  done
  find "$dir/res" -name '*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#[[:space:]]android:lStar="[^"]*"##g' -e '/name="android:lStar"/d' {} +
  res_args+=(-S "$dir/res")
  unzip -qo "$aar" R.txt -d "$dir" 2>/dev/null || true
  if [ -s "$dir/R.txt" ]; then
    libraries+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)" "$dir/R.txt")
  fi
done
aapt package -f --auto-add-overlay -m -J "$out/gen" -F "$out/resources.apk" \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" -A "$root/src/main/assets" \
  -S "$root/src/main/res" "${res_args[@]}" --output-text-symbols "$out"
# The committed R.java stays the app's R (res/values/public.xml pins its ids); library code looks up
# its own R at run time.
rm -f "$out/gen/app/garnerio/chess960/R.java"
python3 "$(dirname "$0")/library_r.py" "$out/R.txt" "$out/gen" "${libraries[@]}"
cat > "$out/test-config/com/android/tools/test_config.properties" <<CONFIG
android_resource_apk=$out/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=app.garnerio.chess960
CONFIG
