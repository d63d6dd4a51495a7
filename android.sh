#!/usr/bin/env bash
# A module's Android build step, run by the parent pom in generate-sources from the module's folder.
# 1. Unzips the classes of the .aar files that dependency:copy-dependencies left in target/aar/{main,test}
#    into target/classes (test-only ones into target/test-classes).
# 2. Where the module has src/main/AndroidManifest.xml: Debian's aapt makes R for the module and for each
#    AAR package from their resources, and the resource apk with the test_config.properties Robolectric reads.
set -euo pipefail
framework_res=$1
target=$PWD/target
res_dirs=()
packages=()

for aar in "$target"/aar/test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  if [ -e "$target/aar/main/$name.aar" ]; then scope=main; classes=$target/classes
  else scope=test; classes=$target/test-classes; fi
  dir=$target/aar/unzipped/$name
  rm -rf "$dir" && mkdir -p "$dir" "$classes"
  (cd "$dir" && jar xf "$aar")
  [ -e "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
  if [ $scope = main ] && [ -s "$dir/R.txt" ]; then
    # Debian's aapt does not know these aapt2-era forms.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr[[:space:]]+format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
      res_dirs+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

manifest=$PWD/src/main/AndroidManifest.xml
[ -e "$manifest" ] || exit 0
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
extra=()
[ ${#packages[@]} -eq 0 ] || extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")
[ -d src/main/res ] && res_dirs=(-S src/main/res "${res_dirs[@]}")
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework_res" "${res_dirs[@]}" \
  -J "$target/generated-sources/r" "${extra[@]}" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$package
EOF
